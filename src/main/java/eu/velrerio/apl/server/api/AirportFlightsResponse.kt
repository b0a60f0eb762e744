/*
 * Holds the serializable payload for an airport flights response, and makes every
 * AirportFlightsWindowDto property in this file encode and decode through
 * AirportFlightsWindowDtoSerializer.
 */
@file:UseSerializers(AirportFlightsWindowDtoSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * When decoding, operationId, outcome, pass and usage must be present; any other property that is
 * absent takes its default of false, null or an empty list.
 */
@Serializable
data class AirportFlightsResponse(
    val operationId: String,
    val outcome: String,
    val replayed: Boolean = false,
    val charged: Boolean = false,
    val pass: AirportFlightsPassDto,
    val evaluationId: String? = null,
    val evaluatedAt: Long? = null,
    val expiresAt: Long? = null,
    val evaluationExpiresAt: Long? = null,
    val operationExpiresAt: Long? = null,
    val refreshAfter: Long? = null,
    val airport: AirportFlightsAirportDto? = null,
    val window: AirportFlightsWindowDto? = null,
    val sources: List<AirportFlightsSourceDto> = emptyList(),
    val groups: List<AirportFlightsGroupDto> = emptyList(),
    val entries: List<AirportFlightEntryDto> = emptyList(),
    val aircraft: List<AircraftObservation> = emptyList(),
    val usage: UsageUpdate,
)
