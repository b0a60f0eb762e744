package eu.velrerio.apl.search.ui.actions

import eu.velrerio.apl.watch.core.WatchLimitReachedException

/** One-shot events of the aircraft actions sheet. */
sealed interface SearchActionEvents {
    /** A watch [watchId] was added for the aircraft, shown by its [label]. */
    data class WatchAdded(val watchId: String, val label: String) : SearchActionEvents

    /** No watch was added: the watch list is full. */
    data class WatchLimitReached(val error: WatchLimitReachedException) : SearchActionEvents
}
