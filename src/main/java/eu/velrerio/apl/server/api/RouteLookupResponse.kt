/*
 * Serializable route-lookup reply whose route defaults to null when not supplied.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class RouteLookupResponse(
    val serverTime: Long,
    val callsign: String,
    val status: String,
    val route: RouteDto? = null,
)
