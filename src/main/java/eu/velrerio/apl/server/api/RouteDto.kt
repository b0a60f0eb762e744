/*
 * Serializable pair of origin and destination airports, tagged with a source string.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class RouteDto(
    val source: String,
    val origin: RouteAirportDto,
    val destination: RouteAirportDto,
)
