/*
 * Holds one aircraft as a kotlinx serializable record; only aircraftId and lastSeenAt must be
 * given, and the other fields default to null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class WatchHourAircraft(
    val aircraftId: String,
    val callsign: String? = null,
    val registration: String? = null,
    val aircraftType: String? = null,
    val airline: AircraftAirline? = null,
    val lastSeenAt: Long,
)
