/*
 * Serializable batch request pairing one operationId with a list of search terms.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchBatchRequest(
    val operationId: String,
    val terms: List<SearchTerm>,
)
