/*
 * Serializable flight identity holding a callsign, number and airline, each optional and null by
 * default.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportFlightDto(
    val callsign: String? = null,
    val number: String? = null,
    val airline: AirportFlightAirlineDto? = null,
)
