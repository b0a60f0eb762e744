/*
 * Serializable event record for the server API, in which seq, kind and observedAt are always
 * required and every other field is nullable.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from decoded input and then read as null.
 */
@Serializable
data class WatchEvent(
    val seq: Long,
    val kind: String,
    val observedAt: Long,
    val watchId: String? = null,
    val localId: String? = null,
    val revision: Int? = null,
    val aircraftIds: List<String>? = null,
    val totalMatching: Int? = null,
    val callsign: String? = null,
    val gapFrom: Long? = null,
    val gapUntil: Long? = null,
)
