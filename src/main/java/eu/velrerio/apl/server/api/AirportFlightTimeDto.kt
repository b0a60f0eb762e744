package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** A single reported time together with the label of its basis. */
@Serializable
data class AirportFlightTimeDto(
    val at: Long,
    val basis: String? = null,
)
