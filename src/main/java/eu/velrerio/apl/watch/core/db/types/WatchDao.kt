/*
 * Reads and writes the watch tables through Room: each watch is a watch_base row plus a row in its
 * type's table with the same id. The Flow queries emit again when their table changes, while the
 * suspend ones read once. The paired insert methods are marked to run in one transaction, and
 * deleting base rows removes type rows through their cascading foreign keys.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchDao {
    /**
     * Ordered oldest first; the same query as getAll, but as a Flow.
     */
    @Query("SELECT * FROM watch_base ORDER BY created_at ASC")
    fun watches(): Flow<List<BaseWatchEntity>>

    @Query("SELECT * FROM watch_aircraft")
    fun aircraftSubtypes(): Flow<List<AircraftWatchEntity>>

    @Query("SELECT * FROM watch_base ORDER BY created_at ASC")
    suspend fun getAll(): List<BaseWatchEntity>

    /**
     * Null when no watch has this id; the type lookups below work the same way.
     */
    @Query("SELECT * FROM watch_base WHERE id = ?")
    suspend fun getWatchEntity(id: String): BaseWatchEntity?

    @Query("SELECT * FROM watch_aircraft WHERE id = ?")
    suspend fun aircraftSubtype(id: String): AircraftWatchEntity?

    @Query("SELECT * FROM watch_flight WHERE id = ?")
    suspend fun flightSubtype(id: String): FlightWatchEntity?

    @Query("SELECT * FROM watch_squawk WHERE id = ?")
    suspend fun squawkSubtype(id: String): SquawkWatchEntity?

    @Query("SELECT * FROM watch_location WHERE id = ?")
    suspend fun locationSubtype(id: String): LocationWatchEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(watch: BaseWatchEntity): Long

    @Transaction
    suspend fun insertAircraftWatch(watch: BaseWatchEntity, aircraft: AircraftWatchEntity)

    @Transaction
    suspend fun insertFlightWatch(watch: BaseWatchEntity, flight: FlightWatchEntity)

    @Transaction
    suspend fun insertSquawkWatch(watch: BaseWatchEntity, squawk: SquawkWatchEntity)

    @Transaction
    suspend fun insertLocationWatch(watch: BaseWatchEntity, location: LocationWatchEntity)

    /**
     * Takes non-null coordinates and radius, while either altitude limit may be null.
     */
    @Transaction
    suspend fun updateLocation(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Float,
        minAltitudeFt: Int?,
        maxAltitudeFt: Int?,
        label: String,
    )

    /**
     * Starts the watch's observation over: a new definition revision, so what was observed for
     * the old one is no longer current, and a new local generation to upload.
     */
    @Query("UPDATE watch_base SET definition_revision = definition_revision + 1, local_generation = local_generation + 1 WHERE id = ?")
    suspend fun resetObservation(id: String)

    @Transaction
    suspend fun updateNoteIfDifferent(id: String, note: String)

    /**
     * The flag comes before the id, matching the order of the placeholders.
     */
    @Query("UPDATE watch_base SET notification_enabled = ? WHERE id = ?")
    suspend fun setNotificationEnabled(enabled: Boolean, id: String)

    /**
     * An empty set matches no rows.
     */
    @Query("DELETE FROM watch_base WHERE id IN (:ids)")
    suspend fun delete(ids: Set<String>)

    /**
     * Coordinates and radius must match exactly; the altitude limits use IS so that two nulls
     * count as equal, where = would never match a null.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM watch_location JOIN watch_base ON watch_base.id = watch_location.id WHERE location_latitude = :lat AND location_longitude = :lon AND location_radius = :radius AND location_min_altitude_ft IS :minAltitudeFt AND location_max_altitude_ft IS :maxAltitudeFt)")
    suspend fun locationExists(lat: Double, lon: Double, radius: Float, minAltitudeFt: Int?, maxAltitudeFt: Int?): Boolean
}
