/*
 * Serializable value with a required scope and revision; airportId and validUntil default to null,
 * so input may omit them.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportFlightsPassDto(
    val scope: String,
    val revision: Long,
    val airportId: String? = null,
    val validUntil: Long? = null,
)
