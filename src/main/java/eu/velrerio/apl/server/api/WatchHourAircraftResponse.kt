/*
 * Serializable response that wraps a list of WatchHourAircraft together with the server time,
 * watch ids, revision, hour and coverage values.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WatchHourAircraftResponse(
    val serverTime: Long,
    val watchId: String,
    val localId: String,
    val revision: Int,
    val hour: Long,
    val evaluationBasis: String,
    val coverage: String,
    @SerialName("final") val isFinal: Boolean,
    val aircraft: List<WatchHourAircraft>,
    val next: String? = null,
)
