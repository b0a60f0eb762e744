/*
 * Serializable value for one airport of a route.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null when absent in decoded input; icao, name, latitude and longitude
 * must be present.
 */
@Serializable
data class RouteAirportDto(
    val icao: String,
    val iata: String? = null,
    val name: String,
    val country: String? = null,
    val latitude: Double,
    val longitude: Double,
    val id: String? = null,
    val elevationFt: Int? = null,
    val timeZone: String? = null,
)
