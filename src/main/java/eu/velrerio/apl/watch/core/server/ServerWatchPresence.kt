package eu.velrerio.apl.watch.core.server

/** The `presence` values the server reports for a watch. */
object ServerWatchPresence {
    const val UNKNOWN = "unknown"
    const val PRESENT = "present"
    const val ABSENT = "absent"
    const val MISSING_FROM_LIST = "missing_from_list"
}
