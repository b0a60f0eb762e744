package eu.velrerio.apl.watch.core.db.server

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * The server mirror of the watches: state, tombstones, sync row, events, outbox and rollups.
 */
@Dao
interface WatchServerDao {
    @Query("SELECT * FROM watch_server_sync WHERE installation_id = :installationId")
    suspend fun getSync(installationId: String): WatchServerSyncEntity?

    @Insert
    suspend fun insertSync(sync: WatchServerSyncEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSync(sync: WatchServerSyncEntity)

    /** Rows of an installation other than [installationId] mean another installation's state. */
    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_sync WHERE installation_id != :installationId)")
    suspend fun hasEstablishedState(installationId: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != :installationId)")
    suspend fun hasOtherInstallation(installationId: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != :installationId)")
    fun observeOtherInstallation(installationId: String): Flow<Boolean>

    @Transaction
    suspend fun clearAllServerData(installationId: String)

    /** Drops every server table's rows, of every installation. */
    @Transaction
    suspend fun deleteAllServerData()

    @Query("SELECT * FROM watch_server_state")
    fun allStates(): Flow<List<WatchServerStateEntity>>

    @Query("SELECT * FROM watch_server_state WHERE watch_id = :watchId")
    fun observeState(watchId: String): Flow<WatchServerStateEntity?>

    @Query("SELECT * FROM watch_server_state")
    suspend fun getAllStates(): List<WatchServerStateEntity>

    @Query("SELECT * FROM watch_server_state")
    fun observeAllStates(): Flow<List<WatchServerStateEntity>>

    @Query("SELECT * FROM watch_server_state WHERE watch_id IN (:watchIds)")
    suspend fun byWatchIds(watchIds: Set<String>): List<WatchServerStateEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(state: WatchServerStateEntity)

    @Query("DELETE FROM watch_server_state WHERE watch_id IN (:watchIds)")
    suspend fun deleteWatchState(watchIds: Set<String>)

    @Query("SELECT * FROM watch_server_tombstones WHERE installation_id = :installationId")
    suspend fun getTombstones(installationId: String): List<WatchServerTombstoneEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTombstones(tombstones: List<WatchServerTombstoneEntity>)

    /** -1 stands for an event that was stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEventsIgnore(events: List<WatchServerEventEntity>): List<Long>

    @Query("DELETE FROM watch_server_events WHERE observed_at < :before")
    suspend fun pruneEvents(before: Instant)

    @Query("SELECT * FROM watch_notification_outbox ORDER BY created_at ASC")
    suspend fun getOutbox(): List<WatchNotificationOutboxEntity>

    @Query("SELECT * FROM watch_notification_outbox ORDER BY created_at ASC")
    suspend fun getQueueEntries(): List<WatchNotificationOutboxEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertQueueEntriesIfAbsent(entries: List<WatchNotificationOutboxEntity>)

    @Query("DELETE FROM watch_notification_outbox WHERE id = :id")
    suspend fun deleteOutbox(id: String)

    @Query("DELETE FROM watch_notification_outbox WHERE watch_id IN (:watchIds)")
    suspend fun deleteOutboxFor(watchIds: Set<String>)

    @Query("DELETE FROM watch_server_rollups WHERE watch_id IN (:watchIds)")
    suspend fun deleteRollupsFor(watchIds: Set<String>)

    @Query("DELETE FROM watch_server_rollups WHERE hour < :olderThan")
    suspend fun pruneRollupsOlderThan(olderThan: Instant): Int

    @Query("DELETE FROM watch_server_rollups WHERE server_watch_id NOT IN (:knownIds)")
    suspend fun pruneOrphanedRollups(knownIds: Set<String>): Int
}
