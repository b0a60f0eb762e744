/*
 * Holds one feeder monitor's settings, health state, timestamps, problem lists and optional latest
 * readings and stats as a serializable API record.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer, so properties with defaults may be
 * missing from decoded input, while the others, such as eventSeq, must be present.
 */
@Serializable
data class FeederMonitorEntry(
    val feederId: String,
    val monitorId: String,
    val offlineAfterMinutes: Int,
    val status: String,
    val pauseReason: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val health: String,
    val unknownReason: String? = null,
    val healthSince: Long? = null,
    val problems: List<String> = emptyList(),
    val insufficientEvidence: List<String> = emptyList(),
    val lastSampleAt: Long? = null,
    val lastSuccessAt: Long? = null,
    val lastConnectedAt: Long? = null,
    val latest: FeederMonitorLatest? = null,
    val stats: FeederMonitorStats? = null,
    val eventSeq: Long,
)
