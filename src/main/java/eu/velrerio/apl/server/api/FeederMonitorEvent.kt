/*
 * Holds one serializable feeder monitor event with its sequence number, kind, observation time and
 * feeder and monitor ids.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so decoding accepts input that omits them.
 */
@Serializable
data class FeederMonitorEvent(
    val seq: Long,
    val kind: String,
    val observedAt: Long,
    val feederId: String,
    val monitorId: String,
    val since: Long? = null,
    val offlineSince: Long? = null,
    val problem: String? = null,
    val gapFrom: Long? = null,
    val gapUntil: Long? = null,
)
