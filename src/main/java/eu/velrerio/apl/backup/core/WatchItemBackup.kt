/*
 * Holds one watch item as a single flat serializable record: shared fields plus nullable groups
 * per item kind, left null when unused.
 */
package eu.velrerio.apl.backup.core

import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Instant needs a contextual serializer registered in the serializers module in use, or encoding
 * fails; defaulted fields may be absent from decoded input.
 */
@Serializable
data class WatchItemBackup(
    val type: String,
    @Contextual val createdAt: Instant,

    val notificationEnabled: Boolean = false,
    val userNote: String = "",

    // HexWatchItem
    val hexCode: String? = null,
    val lastRegistration: String? = null,

    // CallsignWatchItem
    val callsign: String? = null,

    // SquawkWatchItem
    val squawkCode: String? = null,

    // ProximityWatchItem
    val locationLabel: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val radiusInMeters: Float? = null,
    val minAltitudeFt: Int? = null,
    val maxAltitudeFt: Int? = null,
)
