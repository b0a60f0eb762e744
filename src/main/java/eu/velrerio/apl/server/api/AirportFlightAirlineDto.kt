/*
 * Serializable record holding a single optional airline name, which is null when missing from
 * input.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportFlightAirlineDto(
    val name: String? = null,
)
