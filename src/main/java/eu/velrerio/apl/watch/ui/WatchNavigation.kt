package eu.velrerio.apl.watch.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchDialogHost
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchDialogHost
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchDialogHost
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchDialogHost
import eu.velrerio.apl.watch.ui.details.WatchDetailsSheetHost

/**
 * The watch tab's part of the navigation graph: the watch list, the details of one watch as a
 * sheet over it, and the dialogs that add watches. Entries are keyed by each destination's string form.
 */
class WatchNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationWatchList::class,
            { it.toString() },
            emptyMap(),
        ) { WatchListScreenHost() }

        val sheetMetadata = mapOf("overlay" to OverlaySceneStrategy.Overlay.SHEET)
        builder.addEntryProvider(
            DestinationWatchDetails::class,
            { it.toString() },
            sheetMetadata,
        ) { WatchDetailsSheetHost(it.watchId) }

        // The add dialogs keep the list beneath them.
        val dialogMetadata = mapOf("overlay" to OverlaySceneStrategy.Overlay.DIALOG)
        builder.addEntryProvider(
            DestinationCreateAircraftWatch::class,
            { it.toString() },
            dialogMetadata,
        ) { CreateAircraftWatchDialogHost(it.hex, it.note) }
        builder.addEntryProvider(
            DestinationCreateFlightWatch::class,
            { it.toString() },
            dialogMetadata,
        ) { CreateFlightWatchDialogHost(it.callsign, it.note) }
        builder.addEntryProvider(
            DestinationCreateSquawkWatch::class,
            { it.toString() },
            dialogMetadata,
        ) { CreateSquawkWatchDialogHost(it.squawk, it.note) }
        builder.addEntryProvider(
            DestinationCreateLocationWatch::class,
            { it.toString() },
            dialogMetadata,
        ) { CreateLocationWatchDialogHost(it.latitude, it.longitude, it.label, it.note) }
    }
}
