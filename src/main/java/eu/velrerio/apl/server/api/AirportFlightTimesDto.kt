package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** The scheduled, estimated and actual times for one flight, each optional. */
@Serializable
data class AirportFlightTimesDto(
    val scheduled: AirportFlightTimeDto? = null,
    val estimated: AirportFlightTimeDto? = null,
    val actual: AirportFlightTimeDto? = null,
)
