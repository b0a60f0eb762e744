package eu.velrerio.apl.main.core.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CachedAircraftDao {
    /**
     * Removes rows fetched before [cutoff] (epoch millis).
     */
    @Query("DELETE FROM aircraft_cache WHERE fetched_at < :cutoff")
    suspend fun deleteOlderThan(cutoff: Long)
}
