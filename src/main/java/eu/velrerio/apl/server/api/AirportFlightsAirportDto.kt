package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** Airport metadata attached to a flights response. */
@Serializable
data class AirportFlightsAirportDto(
    val id: String,
    val timeZone: String? = null,
    val elevationFt: Int? = null,
)
