package eu.velrerio.apl.common.flight.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An airport known by its ICAO code; the other columns fill in once looked up.
 */
@Entity(tableName = "airports")
data class AirportEntity(
    @PrimaryKey @ColumnInfo(name = "icao_code") val icaoCode: String,
    @ColumnInfo(name = "iata_code") val iataCode: String? = null,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "country") val country: String? = null,
    @ColumnInfo(name = "latitude") val latitude: Double? = null,
    @ColumnInfo(name = "longitude") val longitude: Double? = null,
    @ColumnInfo(name = "catalogue_id") val catalogueId: String? = null,
    @ColumnInfo(name = "elevation_ft") val elevationFt: Int? = null,
    @ColumnInfo(name = "time_zone") val timeZone: String? = null,
)
