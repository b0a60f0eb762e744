package eu.velrerio.apl.main.core.db

import android.location.Location
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * One cached aircraft reading, the row layout of `aircraft_cache` since version 5.
 */
@Entity(tableName = "aircraft_cache")
data class CachedAircraftEntity(
    @PrimaryKey @ColumnInfo(name = "hex") val hex: String,
    @ColumnInfo(name = "source") val source: String?,
    @ColumnInfo(name = "registration") val registration: String?,
    @ColumnInfo(name = "flight") val flight: String?,
    @ColumnInfo(name = "operator") val operator: String?,
    @ColumnInfo(name = "airframe") val airframe: String?,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "airline_designator") val airlineDesignator: String?,
    @ColumnInfo(name = "airline_name") val airlineName: String?,
    @ColumnInfo(name = "squawk") val squawk: String?,
    @ColumnInfo(name = "emergency") val emergency: String?,
    @ColumnInfo(name = "military") val military: Boolean,
    @ColumnInfo(name = "ladd") val ladd: Boolean,
    @ColumnInfo(name = "pia") val pia: Boolean,
    @ColumnInfo(name = "temperature_outside") val temperatureOutside: Int?,
    @ColumnInfo(name = "altitude_ft") val altitudeFt: Int?,
    @ColumnInfo(name = "on_ground") val onGround: Boolean?,
    @ColumnInfo(name = "altitude_geom_ft") val altitudeGeomFt: Int?,
    @ColumnInfo(name = "altitude_rate") val altitudeRate: Int?,
    @ColumnInfo(name = "speed_ground") val speedGround: Float?,
    @ColumnInfo(name = "speed_air") val speedAir: Int?,
    @ColumnInfo(name = "track") val trackDeg: Double?,
    @ColumnInfo(name = "ground_track") val groundTrackDeg: Float?,
    @ColumnInfo(name = "location") val location: Location?,
    @ColumnInfo(name = "message_seen_at") val messageSeenAt: Instant?,
    @ColumnInfo(name = "position_seen_at") val positionSeenAt: Instant?,
    @ColumnInfo(name = "fetched_at") val fetchedAt: Instant,
)
