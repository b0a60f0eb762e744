@file:UseSerializers(QueryMetadataSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * The answer to a search or watch batch: one [QueryOutcome] per term or watch, in request order,
 * and the aircraft they refer to. [replayed] is set when [operationId] was answered before.
 */
@Serializable
data class BatchResponse(
    val operationId: String,
    val replayed: Boolean = false,
    val serverTime: Long,
    val metadata: QueryMetadata,
    val outcomes: List<QueryOutcome>,
    val aircraft: List<Aircraft> = emptyList(),
    val usage: UsageUpdate,
)
