package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * A run of one [kind]/[value] pair, first seen at [startAt] and last seen at [lastSeenAt].
 */
@Serializable
data class HistoryRunSpan(
    val kind: String,
    val value: String,
    val startAt: Long,
    val lastSeenAt: Long,
)
