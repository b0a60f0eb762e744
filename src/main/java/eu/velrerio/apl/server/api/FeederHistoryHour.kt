/*
 * Holds one hourly record of counters and rate averages as a kotlinx-serializable value, keyed by
 * an hour number and flagged by whether it is final.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only hour and isFinal lack defaults, so decoding fails if either key is missing, while every
 * other field becomes null when its key is absent; isFinal is read from and written to the key
 * "final".
 */
@Serializable
data class FeederHistoryHour(
    val hour: Long,
    val samples: Int? = null,
    val failures: Int? = null,
    val connectedSamples: Int? = null,
    val msgsPerSecondAvg: Double? = null,
    val msgsPerSecondMin: Double? = null,
    val msgsPerSecondMax: Double? = null,
    val positionsPerSecondAvg: Double? = null,
    val avgKbitPerSecond: Double? = null,
    val mlatSamples: Int? = null,
    val mlatPeersAvg: Double? = null,
    val mlatOutlierPercentAvg: Double? = null,
    val badSyncSamples: Int? = null,
    val reconnects: Int? = null,
    val rttAvgMs: Double? = null,
    @SerialName("final") val isFinal: Boolean,
)
