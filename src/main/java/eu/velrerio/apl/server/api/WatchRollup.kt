package eu.velrerio.apl.server.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One rollup entry for a watch. [isFinal] is serialized as `final`.
 */
@Serializable
data class WatchRollup(
    val seq: Long,
    val watchId: String,
    val localId: String,
    val revision: Int,
    val hour: Long,
    val source: String,
    val evaluationBasis: String,
    val aircraftCount: Int,
    val coverage: String,
    val coveredMinutes: Int? = null,
    @SerialName("final") val isFinal: Boolean,
    val lastSeenAt: Long? = null,
    val lastSeenAircraftId: String? = null,
    val lastSeenCallsign: String? = null,
)
