/*
 * Wraps a list of events together with the server time, a cursor, a hasMore flag and a revision
 * number.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class FeederMonitorEventsResponse(
    val serverTime: Long,
    val events: List<FeederMonitorEvent>,
    val cursor: Long,
    val hasMore: Boolean,
    val revision: Long,
)
