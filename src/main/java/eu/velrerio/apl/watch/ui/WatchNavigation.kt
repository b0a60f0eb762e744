package eu.velrerio.apl.watch.ui

import androidx.compose.material.ripple.RippleHostMap
import androidx.compose.runtime.Composable
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchDialogHost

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
            entry(4),
        )

        val sheetMetadata = mapOf("overlay" to OverlaySceneStrategy.Overlay.SHEET)
        builder.addEntryProvider(
            DestinationWatchDetails::class,
            { it.toString() },
            sheetMetadata,
            entry(5),
        )

        // The add dialogs keep the list beneath them.
        val dialogMetadata = mapOf("overlay" to OverlaySceneStrategy.Overlay.DIALOG)
        builder.addEntryProvider(
            DestinationCreateAircraftWatch::class,
            { it.toString() },
            dialogMetadata,
            entry(6),
        )
        builder.addEntryProvider(
            DestinationCreateFlightWatch::class,
            { it.toString() },
            dialogMetadata,
            entry(7),
        )
        builder.addEntryProvider(
            DestinationCreateSquawkWatch::class,
            { it.toString() },
            dialogMetadata,
            entry(8),
        )
        // The compiled entry (id 9) passes no label, and the airport sheet's area watch hands the
        // airport's name as one: this entry keeps the destination's label.
        builder.addEntryProvider(
            DestinationCreateLocationWatch::class,
            { it.toString() },
            dialogMetadata,
        ) { CreateLocationWatchDialogHost(it.latitude, it.longitude, it.label, it.note) }
    }

    // The entries' contents: the first commit's merged lambda, ids 4 to 9.
    @Suppress("UNCHECKED_CAST")
    private fun <T> entry(lambdaId: Int): @Composable (T) -> Unit =
        WatchListScreenComposableLambda(lambdaId) as @Composable (T) -> Unit
}
