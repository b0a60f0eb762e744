/*
 * Carries identifying fields for an airport in serializable form.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input that lacks any of these keys still decodes.
 */
@Serializable
data class AirportFlightOtherAirportDto(
    val id: String? = null,
    val ident: String? = null,
    val icao: String? = null,
    val iata: String? = null,
    val name: String? = null,
    val country: String? = null,
)
