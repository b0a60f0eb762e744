/*
 * Serializable reply listing monitored feeders with their limits and cursor; the file-level
 * UseSerializers makes every FeederMonitorLimits value here use FeederMonitorLimitsSerializer
 * without a per-field annotation.
 */
@file:UseSerializers(FeederMonitorLimitsSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
data class FeederMonitorListResponse(
    val serverTime: Long,
    val revision: Long,
    val state: String,
    val limits: FeederMonitorLimits,
    val feeders: List<FeederMonitorEntry>,
    val cursor: Long,
    val sampleIntervalSeconds: Int? = null,
    val leasePausesAt: Long? = null,
    val deletesAt: Long? = null,
)
