/*
 * Pairs a serializable Long serverTime with a list of AirportSearchResultDto entries.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportSearchResponse(
    val serverTime: Long,
    val results: List<AirportSearchResultDto>,
)
