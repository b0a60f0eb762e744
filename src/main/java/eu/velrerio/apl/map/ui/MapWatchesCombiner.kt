package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapWatches

/**
 * Holds no state, so one instance can serve any number of collections.
 */
internal class MapWatchesCombiner {
    /** Only the watches are passed on; the other inputs just trigger a new emission. */
    suspend fun combine(
        first: Pair<*, *>,
        flag: Boolean,
        list: List<*>,
        second: Pair<*, *>,
        watches: MapWatches,
    ): MapWatches = watches
}
