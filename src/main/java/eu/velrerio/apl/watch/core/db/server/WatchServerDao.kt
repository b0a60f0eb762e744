/*
 * Declares the queries on the server mirror of the watches. That mirror holds one sync row per
 * installation, per-watch state keyed by local watch_id, tombstones, events, a notification outbox
 * read oldest first, and hourly rollups. One-shot reads and writes suspend, while the observers
 * return Flows that run their query again whenever their table changes. Queries scoped to an
 * installation filter on installation_id, and queries scoped to watches match a set of local watch
 * ids.
 */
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

    /**
     * REPLACE writes the installation's sync row whether or not one exists yet. insertSync is a
     * plain insert and fails on a conflicting row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSync(sync: WatchServerSyncEntity)

    /** Rows of an installation other than [installationId] mean another installation's state. */
    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_sync WHERE installation_id != :installationId)")
    suspend fun hasOtherInstallationSync(installationId: String): Boolean

    /**
     * This is the same check as hasOtherInstallationSync, made on the per-watch state rows
     * instead. observeOtherInstallation is its Flow form.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != :installationId)")
    suspend fun hasOtherInstallation(installationId: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != :installationId)")
    fun observeOtherInstallation(installationId: String): Flow<Boolean>

    /**
     * Scoped to one installation, unlike deleteAllServerData, and run as a single transaction.
     */
    @Transaction
    suspend fun clearAllServerData(installationId: String)

    /** Drops every server table's rows, of every installation. */
    @Transaction
    suspend fun deleteAllServerData()

    /**
     * allStates and observeAllStates are the same observed query, and getAllStates reads it once.
     */
    @Query("SELECT * FROM watch_server_state")
    fun allStates(): Flow<List<WatchServerStateEntity>>

    @Query("SELECT * FROM watch_server_state WHERE watch_id = :watchId")
    fun observeState(watchId: String): Flow<WatchServerStateEntity?>

    @Query("SELECT * FROM watch_server_state")
    suspend fun getAllStates(): List<WatchServerStateEntity>

    @Query("SELECT * FROM watch_server_state")
    fun observeAllStates(): Flow<List<WatchServerStateEntity>>

    /**
     * An empty set yields an empty list.
     */
    @Query("SELECT * FROM watch_server_state WHERE watch_id IN (:watchIds)")
    suspend fun byWatchIds(watchIds: Set<String>): List<WatchServerStateEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(state: WatchServerStateEntity)

    /**
     * Removes state rows by local watch id whatever their installation. The outbox rows and
     * rollups of those watches are removed through deleteOutboxFor and deleteRollupsFor.
     */
    @Query("DELETE FROM watch_server_state WHERE watch_id IN (:watchIds)")
    suspend fun deleteWatchState(watchIds: Set<String>)

    @Query("SELECT * FROM watch_server_tombstones WHERE installation_id = :installationId")
    suspend fun getTombstones(installationId: String): List<WatchServerTombstoneEntity>

    /**
     * A tombstone that conflicts with a stored one replaces it, including its deleted_at.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTombstones(tombstones: List<WatchServerTombstoneEntity>)

    /** -1 stands for an event that was stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEventsIgnore(events: List<WatchServerEventEntity>): List<Long>

    /**
     * The comparison is strict, so an event observed exactly at before is kept.
     */
    @Query("DELETE FROM watch_server_events WHERE observed_at < :before")
    suspend fun pruneEvents(before: Instant)

    /**
     * Oldest queued entry first. getQueueEntries returns the same rows in the same order.
     */
    @Query("SELECT * FROM watch_notification_outbox ORDER BY created_at ASC")
    suspend fun getOutbox(): List<WatchNotificationOutboxEntity>

    @Query("SELECT * FROM watch_notification_outbox ORDER BY created_at ASC")
    suspend fun getQueueEntries(): List<WatchNotificationOutboxEntity>

    /**
     * Writing an entry whose id is already queued overwrites the stored row, because id is the
     * primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertQueueEntries(entries: List<WatchNotificationOutboxEntity>)

    @Query("DELETE FROM watch_notification_outbox WHERE id = :id")
    suspend fun deleteOutbox(id: String)

    /**
     * Rows whose watch_id is NULL never match the IN list, so they stay.
     */
    @Query("DELETE FROM watch_notification_outbox WHERE watch_id IN (:watchIds)")
    suspend fun deleteOutboxFor(watchIds: Set<String>)

    @Query("SELECT * FROM watch_server_rollups WHERE watch_id = :watchId ORDER BY hour ASC")
    fun observeRollups(watchId: String): Flow<List<WatchServerRollupEntity>>

    @Query("SELECT * FROM watch_server_rollups ORDER BY hour ASC")
    fun allRollups(): Flow<List<WatchServerRollupEntity>>

    /**
     * The bound is inclusive: a rollup whose hour equals since is returned.
     */
    @Query("SELECT * FROM watch_server_rollups WHERE watch_id = :watchId AND hour >= :since ORDER BY hour ASC")
    fun rollupsSince(watchId: String, since: Instant): Flow<List<WatchServerRollupEntity>>

    /** The newest sighting time of each watch's server revision. */
    @Query("SELECT watch_id, server_watch_id, revision, MAX(last_seen_at) AS last_seen_at FROM watch_server_rollups WHERE last_seen_at IS NOT NULL GROUP BY watch_id, server_watch_id, revision")
    fun observeRollupLastSeen(): Flow<List<RollupLastSeen>>

    /** The newest sighting, with its aircraft, of each watch's server revision. */
    @Query("SELECT watch_id, server_watch_id, revision, last_seen_aircraft_id, last_seen_callsign, MAX(last_seen_at) AS last_seen_at FROM watch_server_rollups WHERE last_seen_at IS NOT NULL AND last_seen_aircraft_id IS NOT NULL GROUP BY watch_id, server_watch_id, revision")
    fun observeRollupLastSighting(): Flow<List<RollupLastSighting>>

    /**
     * This is the row shape of the grouped last-seen query. lastSeenAt is non-null because that
     * query drops rows without it.
     */
    data class RollupLastSeen(
        val watchId: String,
        val serverWatchId: String,
        val revision: Long,
        val lastSeenAt: Instant,
    )

    /**
     * The aircraft and callsign come from the same row as the newest last_seen_at. That follows
     * SQLite's rule for plain columns selected beside a single MAX.
     */
    data class RollupLastSighting(
        val watchId: String,
        val serverWatchId: String,
        val revision: Long,
        val lastSeenAircraftId: String,
        val lastSeenCallsign: String?,
        val lastSeenAt: Instant,
    )

    @Query("DELETE FROM watch_server_rollups WHERE watch_id IN (:watchIds)")
    suspend fun deleteRollupsFor(watchIds: Set<String>)

    /**
     * Deletes rollups whose hour is strictly before olderThan and returns how many were deleted.
     */
    @Query("DELETE FROM watch_server_rollups WHERE hour < :olderThan")
    suspend fun pruneRollupsOlderThan(olderThan: Instant): Int

    /**
     * Matches on server_watch_id, not the local watch_id. An empty knownIds deletes every rollup,
     * because NOT IN an empty list holds for every row.
     */
    @Query("DELETE FROM watch_server_rollups WHERE server_watch_id NOT IN (:knownIds)")
    suspend fun pruneOrphanedRollups(knownIds: Set<String>): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRollups(rollups: List<WatchServerRollupEntity>)

    /**
     * Drops the tombstone of one local watch id in any installation.
     */
    @Query("DELETE FROM watch_server_tombstones WHERE watch_id = :watchId")
    suspend fun deleteTombstone(watchId: String)
}
