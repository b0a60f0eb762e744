/*
 * Serializable request grouping several watch upserts under one operationId.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class WatchBatchRequest(
    val operationId: String,
    val watches: List<WatchUpsertRequest>,
)
