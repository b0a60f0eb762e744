/*
 * Holds one watch record as plain values: identifiers, type, an optional value or circle with
 * altitude band, revision and status, timestamps, presence with last-seen details, an event
 * sequence and backfill.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * When decoding with kotlinx.serialization, every field without a default must be present, while
 * the nullable fields default to null when absent.
 */
@Serializable
data class WatchListWatch(
    val localId: String,
    val watchId: String,
    val type: String,
    val value: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val radiusKm: Double? = null,
    val minAltitudeFt: Int? = null,
    val maxAltitudeFt: Int? = null,
    val revision: Int,
    val status: String,
    val pauseReason: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val presence: String,
    val lastSeenAt: Long? = null,
    val lastSeenAircraftId: String? = null,
    val lastSeenCallsign: String? = null,
    val eventSeq: Long,
    val backfill: String,
)
