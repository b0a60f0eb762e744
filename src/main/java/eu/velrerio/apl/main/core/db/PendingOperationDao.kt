package eu.velrerio.apl.main.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PendingOperationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(operation: PendingOperationEntity)

    @Query("SELECT * FROM pending_operations WHERE kind = ? ORDER BY created_at ASC")
    suspend fun getByKind(kind: String): List<PendingOperationEntity>

    @Query("UPDATE pending_operations SET result_json = ? WHERE operation_id = ?")
    suspend fun setResult(operationId: String, resultJson: String)

    @Query("DELETE FROM pending_operations WHERE operation_id = ?")
    suspend fun delete(operationId: String)

    /** Forgets the operation [operationId] only if it was stored as [kind]. */
    @Query("DELETE FROM pending_operations WHERE kind = ? AND operation_id = ?")
    suspend fun delete(kind: String, operationId: String)

    @Query("DELETE FROM pending_operations WHERE kind IN (:kinds)")
    suspend fun deleteKinds(kinds: Collection<String>)

    /**
     * Drops unanswered operations of [kind] created before [cutoff] (epoch millis).
     */
    @Query("DELETE FROM pending_operations WHERE kind = :kind AND result_json IS NULL AND created_at < :cutoff")
    suspend fun deleteStale(kind: String, cutoff: Long)

    /**
     * Drops answered operations (receipts) of [kind] created before [cutoff] (epoch millis).
     */
    @Query("DELETE FROM pending_operations WHERE kind = :kind AND result_json IS NOT NULL AND created_at < :cutoff")
    suspend fun deleteStaleReceipts(kind: String, cutoff: Long)
}
