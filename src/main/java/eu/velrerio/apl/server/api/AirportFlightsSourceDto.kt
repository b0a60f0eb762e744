/*
 * Holds two required serializable strings, kind and state, with no validation.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportFlightsSourceDto(
    val kind: String,
    val state: String,
)
