/*
 * Serializable reply carrying aircraft, query metadata and usage; QueryMetadataSerializer handles
 * every QueryMetadata in this file.
 */
@file:UseSerializers(QueryMetadataSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * totalMatching is optional and defaults to null.
 */
@Serializable
data class ViewingResponse(
    val serverTime: Long,
    val metadata: QueryMetadata,
    val aircraft: List<Aircraft>,
    val totalMatching: Int? = null,
    val capped: Boolean,
    val usage: UsageUpdate,
)
