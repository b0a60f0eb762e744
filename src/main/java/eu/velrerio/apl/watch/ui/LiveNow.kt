package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.watch.core.types.Watch

/**
 * Holds a nullable count, so readers must handle an absent value.
 */
data class LiveNow(
    val count: Int?,
)

/**
 * Live while the server reports aircraft the watch tracks now; [liveCount] is how many matched,
 * where known.
 */
fun liveNow(status: Watch.Status, liveCount: Int?): LiveNow? =
    if (status.tracked.isEmpty()) null else LiveNow(liveCount)
