/*
 * Serializable response that bundles WatchEvent items with the server time, a cursor, a hasMore
 * flag and a list revision.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class WatchEventsResponse(
    val serverTime: Long,
    val events: List<WatchEvent>,
    val cursor: Long,
    val hasMore: Boolean,
    val listRevision: Long,
)
