/*
 * Serializable entry that ties one flight to its direction, other airport, times and aircraft.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Only key and direction must be present when decoding; absent fields become null, or an empty
 * evidence list.
 */
@Serializable
data class AirportFlightEntryDto(
    val key: String,
    val direction: String,
    val status: String? = null,
    val estimated: Boolean? = null,
    val flight: AirportFlightDto? = null,
    val otherAirport: AirportFlightOtherAirportDto? = null,
    val times: AirportFlightTimesDto? = null,
    val aircraftId: String? = null,
    val evidence: List<String> = emptyList(),
)
