package eu.velrerio.apl.watch.ui

/**
 * Holds a nullable count, so readers must handle an absent value.
 */
data class LiveNow(
    val count: Int?,
)
