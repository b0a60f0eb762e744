package eu.velrerio.apl.watch.core.db.types

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant
import java.util.UUID

/**
 * The row every watch has in `watch_base`; its type's own row shares [id].
 */
@Entity(tableName = "watch_base")
data class BaseWatchEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "created_at") val createdAt: Instant,
    @ColumnInfo(name = "watch_type") val watchType: String,
    @ColumnInfo(name = "notification_enabled") val notificationEnabled: Boolean,
    @ColumnInfo(name = "user_note") val userNote: String,
    @ColumnInfo(name = "location_latitude") val latitude: Double?,
    @ColumnInfo(name = "location_longitude") val longitude: Double?,
    @ColumnInfo(name = "location_radius") val radius: Float?,
    @ColumnInfo(name = "location_min_altitude_ft") val minAltitudeFt: Int?,
    @ColumnInfo(name = "location_max_altitude_ft") val maxAltitudeFt: Int?,
    @ColumnInfo(name = "definition_revision", defaultValue = "0") val definitionRevision: Long,
    @ColumnInfo(name = "local_generation", defaultValue = "0") val localGeneration: Long,
) {
    /**
     * A new watch's row: a fresh id, created now, alerts off, at revision and generation 0.
     */
    constructor(
        type: String,
        note: String,
        latitude: Double? = null,
        longitude: Double? = null,
        radius: Float? = null,
        altitudeFloor: Int? = null,
        altitudeCeiling: Int? = null,
    ) : this(
        UUID.randomUUID().toString(), Instant.now(), type, false, note,
        latitude, longitude, radius, altitudeFloor, altitudeCeiling, 0L, 0L,
    )
}
