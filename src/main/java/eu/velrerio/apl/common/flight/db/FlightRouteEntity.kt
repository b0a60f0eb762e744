package eu.velrerio.apl.common.flight.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * A route seen for an aircraft under a callsign, cached in `route_cache`.
 */
@Entity(tableName = "route_cache")
data class FlightRouteEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long = 0,
    @ColumnInfo(name = "aircraft_hex") val aircraftHex: String,
    @ColumnInfo(name = "callsign") val callsign: String,
    @ColumnInfo(name = "origin_icao") val originIcao: String?,
    @ColumnInfo(name = "destination_icao") val destinationIcao: String?,
    @ColumnInfo(name = "seen_at") val seenAt: Instant,
    @ColumnInfo(name = "fetched_at") val fetchedAt: Instant,
)
