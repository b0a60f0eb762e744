package eu.velrerio.apl.main.core.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CachedAircraftDao {
    /** The stored rows of [hexes]; a hex without a row is absent. */
    @Query("SELECT * FROM aircraft_cache WHERE hex IN (:hexes)")
    suspend fun byHexes(hexes: List<String>): List<CachedAircraftEntity>

    /** Writes [aircraft] unless a stored row has a newer message; a newer stored position is kept. */
    suspend fun upsertNewerWins(aircraft: List<CachedAircraftEntity>)

    /** As [upsertNewerWins], and stored registration, operator, airframe and description survive nulls. */
    suspend fun upsertKeepingReference(aircraft: List<CachedAircraftEntity>)

    /**
     * Removes rows fetched before [cutoff] (epoch millis).
     */
    @Query("DELETE FROM aircraft_cache WHERE fetched_at < :cutoff")
    suspend fun deleteOlderThan(cutoff: Long)
}
