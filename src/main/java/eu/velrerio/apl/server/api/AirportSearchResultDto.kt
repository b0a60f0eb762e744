/*
 * Serializable result entry: index and status are required, while airports defaults to empty and
 * truncated to false when absent on decode.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportSearchResultDto(
    val index: Int,
    val status: String,
    val airports: List<AirportSummaryDto> = emptyList(),
    val truncated: Boolean = false,
)
