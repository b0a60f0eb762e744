/*
 * Serializable request with a required operationId and optional airport, window and page; the
 * file-level annotation encodes the window through AirportFlightsWindowDtoSerializer.
 */
@file:UseSerializers(AirportFlightsWindowDtoSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
data class AirportFlightsRequest(
    val operationId: String,
    val airportId: String? = null,
    val window: AirportFlightsWindowDto? = null,
    val page: AirportFlightsPageDto? = null,
)
