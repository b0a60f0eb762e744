/*
 * Carries one snapshot of feeder monitor figures: client and peer counts, message and position
 * rates, bandwidth, connection time and rttMs.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when any key is missing from the input.
 */
@Serializable
data class FeederMonitorLatest(
    val beastClients: Int? = null,
    val msgsPerSecond: Double? = null,
    val positionsPerSecond: Double? = null,
    val avgKbitPerSecond: Double? = null,
    val connTime: Long? = null,
    val positions: Long? = null,
    val mlatClients: Int? = null,
    val mlatMessageRate: Double? = null,
    val mlatPeers: Int? = null,
    val mlatBadSyncTimeout: Double? = null,
    val mlatOutlierPercent: Double? = null,
    val rttMs: Long? = null,
)
