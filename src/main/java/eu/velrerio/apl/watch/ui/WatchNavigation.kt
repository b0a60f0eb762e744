package eu.velrerio.apl.watch.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry

/**
 * The watch tab's part of the navigation graph: the watch list. Entries are keyed by each
 * destination's string form.
 */
class WatchNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationWatchList::class,
            { it.toString() },
            emptyMap(),
        ) { WatchListScreenHost() }
    }
}
