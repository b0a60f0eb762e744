package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** Paging cursor for airport flights, tied to an evaluation and a direction. */
@Serializable
data class AirportFlightsPageDto(
    val evaluationId: String,
    val direction: String,
    val cursor: String,
)
