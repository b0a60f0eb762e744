/*
 * Room queries over the route cache and the airports table; each seen route is inserted as a new
 * row, and the newest one per aircraft, ordered by seen_at, is read back.
 */
package eu.velrerio.apl.common.flight.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface FlightRouteDao {
    @Insert
    suspend fun insert(route: FlightRouteEntity)

    @Query("SELECT * FROM route_cache WHERE aircraft_hex = ? ORDER BY seen_at DESC LIMIT 1")
    suspend fun latestFor(aircraftHex: String): FlightRouteEntity?

    @Query("INSERT OR IGNORE INTO airports (icao_code) VALUES (?)")
    suspend fun addAirport(icaoCode: String)

    @Query("SELECT * FROM airports WHERE icao_code = ?")
    suspend fun airport(icaoCode: String): AirportEntity?

    @Query(
        "UPDATE airports SET iata_code = ?, name = ?, country = ?, latitude = ?, longitude = ?, " +
            "catalogue_id = ?, elevation_ft = ?, time_zone = ? WHERE icao_code = ?"
    )
    /**
     * Overwrites every descriptive column, nulls included, and changes nothing unless addAirport
     * has already put a row under icaoCode; addAirport itself ignores a code that already exists.
     */
    suspend fun describeAirport(
        iataCode: String?,
        name: String?,
        country: String?,
        latitude: Double?,
        longitude: Double?,
        catalogueId: String?,
        elevationFt: Int?,
        timeZone: String?,
        icaoCode: String,
    )
}
