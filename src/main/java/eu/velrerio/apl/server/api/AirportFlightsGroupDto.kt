package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * One group of airport flights for a direction. `next` is absent when there is nothing further to fetch.
 */
@Serializable
data class AirportFlightsGroupDto(
    val direction: String,
    val total: Int,
    val next: String? = null,
)
