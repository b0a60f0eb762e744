package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** One page of watch rollups after a cursor, in the form of [WatchEventsResponse]. */
@Serializable
data class WatchRollupsResponse(
    val serverTime: Long,
    val rollups: List<WatchRollup>,
    val cursor: Long,
    val hasMore: Boolean,
    val listRevision: Long,
)
