/*
 * Serializable route lookup request; both aircraftId and callsign must be present when decoding.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class RouteLookupRequest(
    val aircraftId: String,
    val callsign: String,
)
