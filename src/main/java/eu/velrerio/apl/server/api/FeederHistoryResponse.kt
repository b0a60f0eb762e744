/*
 * Serializable response pairing a feeder's id and server time with its hourly history entries.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class FeederHistoryResponse(
    val serverTime: Long,
    val feederId: String,
    val hours: List<FeederHistoryHour>,
)
