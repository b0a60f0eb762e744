/*
 * Serializable map query result holding the visible aircraft, an optional selected aircraft with
 * its trail, and cap and usage details; the file-level annotation makes QueryMetadataSerializer
 * encode the metadata property.
 */
@file:UseSerializers(QueryMetadataSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

@Serializable
data class MapResponse(
    val serverTime: Long,
    val metadata: QueryMetadata,
    val aircraft: List<AircraftObservation>,
    val selected: AircraftObservation? = null,
    val selectedTrail: List<@Contextual Any>? = null,
    val trailReset: Boolean = false,
    val trailLegStart: Long? = null,
    val totalMatching: Int? = null,
    val capped: Boolean,
    val cutoffAltitudeFeet: Double? = null,
    val usage: UsageUpdate,
    val selectedLastSeen: SelectedLastSeen? = null,
)
