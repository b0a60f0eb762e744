package eu.velrerio.apl.map.ui

/** A rendered watch zone, keyed to the watch that owns it. */
internal data class WatchZone(val watchId: String, val area: AreaCircle)
