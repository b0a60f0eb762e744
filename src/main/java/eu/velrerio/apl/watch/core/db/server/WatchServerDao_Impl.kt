/*
 * Implements WatchServerDao by preparing SQLite statements on the connections Room supplies.
 * One-shot reads go through performSuspending as read-only and without a transaction, writes run
 * inside a transaction, and observers go through createFlow keyed on the one table they read.
 * Entities are written by EntityInsertAdapters whose bind order follows their column lists, and
 * read back by the read helpers by column name. Nullable values become SQL NULL through bindText
 * and bindLong, and Instants travel as epoch milliseconds in both directions.
 */
package eu.velrerio.apl.watch.core.db.server

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO implementation over the watch_server_* tables and the notification outbox. Instants are
 * stored as epoch milliseconds.
 */
class WatchServerDao_Impl(
  __db: RoomDatabase,
) : WatchServerDao {
  private val __db: RoomDatabase = __db

  /**
   * ABORT makes insertSync fail with a constraint error when the row conflicts with a stored one
   * on a unique key, and leaves the table as it was.
   */
  private val __insertAdapterOfWatchServerSyncEntity: EntityInsertAdapter<WatchServerSyncEntity> =
      syncAdapter("INSERT OR ABORT")

  /**
   * REPLACE deletes a conflicting row and writes the new one in its place, so every column of the
   * result comes from the passed entity.
   */
  private val __upsertAdapterOfWatchServerSyncEntity: EntityInsertAdapter<WatchServerSyncEntity> =
      syncAdapter("INSERT OR REPLACE")

  /**
   * Despite its name, this adapter's REPLACE verb makes it the upsert behind upsertState. It has
   * twenty columns, twenty placeholders and bind indices 1 to 20 in the same order. Adding a
   * column means changing all three together and adding it to readState.
   */
  private val __insertAdapterOfWatchServerStateEntity: EntityInsertAdapter<WatchServerStateEntity> =
      object : EntityInsertAdapter<WatchServerStateEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `watch_server_state` (`watch_id`,`installation_id`,`server_watch_id`,`server_revision`,`upload_state`,`sent_generation`,`acked_definition_revision`,`status`,`pause_reason`,`presence`,`event_seq`,`last_seen_at`,`last_seen_aircraft_id`,`last_seen_callsign`,`backfill`,`last_match_seq`,`last_match_at`,`last_match_aircraft_ids`,`last_match_total`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Non-null fields bind directly, and nullable ones go through the helpers so that null becomes
    // SQL NULL. For example, a lastMatchTotal of 3 binds as 3L, and a null one binds as NULL.
    protected override fun bind(statement: SQLiteStatement, entity: WatchServerStateEntity) {
      statement.bindText(1, entity.watchId)
      statement.bindText(2, entity.installationId)
      bindText(statement, 3, entity.serverWatchId)
      bindLong(statement, 4, entity.serverRevision)
      statement.bindText(5, entity.uploadState)
      bindLong(statement, 6, entity.sentGeneration)
      bindLong(statement, 7, entity.ackedDefinitionRevision)
      bindText(statement, 8, entity.status)
      bindText(statement, 9, entity.pauseReason)
      bindText(statement, 10, entity.presence)
      statement.bindLong(11, entity.eventSeq)
      bindLong(statement, 12, entity.lastSeenAt?.toEpochMilli())
      bindText(statement, 13, entity.lastSeenAircraftId)
      bindText(statement, 14, entity.lastSeenCallsign)
      bindText(statement, 15, entity.backfill)
      bindLong(statement, 16, entity.lastMatchSeq)
      bindLong(statement, 17, entity.lastMatchAt?.toEpochMilli())
      bindText(statement, 18, entity.lastMatchAircraftIds)
      bindLong(statement, 19, entity.lastMatchTotal?.toLong())
      statement.bindLong(20, entity.updatedAt.toEpochMilli())
    }
  }

  /**
   * A tombstone that conflicts with a stored one replaces it. deleted_at is never null and is
   * stored as epoch milliseconds.
   */
  private val __insertAdapterOfWatchServerTombstoneEntity: EntityInsertAdapter<WatchServerTombstoneEntity> =
      object : EntityInsertAdapter<WatchServerTombstoneEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `watch_server_tombstones` (`watch_id`,`installation_id`,`deleted_at`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WatchServerTombstoneEntity) {
      statement.bindText(1, entity.watchId)
      statement.bindText(2, entity.installationId)
      statement.bindLong(3, entity.deletedAt.toEpochMilli())
    }
  }

  /**
   * IGNORE leaves a stored conflicting event untouched. insertAndReturnIdsList then reports it as
   * skipped, which is how insertEventsIgnore tells new events from repeats.
   */
  private val __insertAdapterOfWatchServerEventEntity: EntityInsertAdapter<WatchServerEventEntity> =
      object : EntityInsertAdapter<WatchServerEventEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `watch_server_events` (`seq`,`installation_id`,`kind`,`observed_at`,`server_watch_id`,`watch_id`,`revision`,`aircraft_ids`,`total_matching`,`gap_from`,`gap_until`,`received_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WatchServerEventEntity) {
      statement.bindLong(1, entity.seq)
      statement.bindText(2, entity.installationId)
      statement.bindText(3, entity.kind)
      statement.bindLong(4, entity.observedAt.toEpochMilli())
      bindText(statement, 5, entity.serverWatchId)
      bindText(statement, 6, entity.watchId)
      bindLong(statement, 7, entity.revision)
      bindText(statement, 8, entity.aircraftIds)
      bindLong(statement, 9, entity.totalMatching?.toLong())
      bindLong(statement, 10, entity.gapFrom?.toEpochMilli())
      bindLong(statement, 11, entity.gapUntil?.toEpochMilli())
      statement.bindLong(12, entity.receivedAt.toEpochMilli())
    }
  }

  /**
   * REPLACE lets upsertQueueEntries requeue an entry under the same id, overwriting all twelve
   * columns.
   */
  private val __upsertAdapterOfWatchNotificationOutboxEntity: EntityInsertAdapter<WatchNotificationOutboxEntity> =
      object : EntityInsertAdapter<WatchNotificationOutboxEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `watch_notification_outbox` (`id`,`installation_id`,`kind`,`watch_id`,`event_seq`,`aircraft_ids`,`total_matching`,`observed_at`,`summary_count`,`summary_watch_ids`,`created_at`,`callsign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    // summaryCount is never null and binds as its Int widened to Long. created_at is the column
    // both outbox reads order by.
    protected override fun bind(statement: SQLiteStatement, entity: WatchNotificationOutboxEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.installationId)
      statement.bindText(3, entity.kind)
      bindText(statement, 4, entity.watchId)
      bindLong(statement, 5, entity.eventSeq)
      bindText(statement, 6, entity.aircraftIds)
      bindLong(statement, 7, entity.totalMatching?.toLong())
      bindLong(statement, 8, entity.observedAt?.toEpochMilli())
      statement.bindLong(9, entity.summaryCount.toLong())
      bindText(statement, 10, entity.summaryWatchIds)
      statement.bindLong(11, entity.createdAt.toEpochMilli())
      bindText(statement, 12, entity.callsign)
    }
  }

  /**
   * Builds the sync adapter for a given conflict verb, so insertSync and upsertSync share one
   * column list and one bind order and cannot drift apart.
   */
  private fun syncAdapter(verb: String): EntityInsertAdapter<WatchServerSyncEntity> =
      object : EntityInsertAdapter<WatchServerSyncEntity>() {
    protected override fun createQuery(): String =
        "$verb INTO `watch_server_sync` (`installation_id`,`list_revision`,`list_state`,`event_cursor`,`rollup_cursor`,`phase`,`last_poll_at`,`uploads_not_before`,`events_not_before`,`rollups_not_before`,`poll_run_id`,`poll_run_individual`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // installationId, phase, pollRunIndividual and updatedAt always bind a value. readSync reads
    // back exactly those four with !!.
    protected override fun bind(statement: SQLiteStatement, entity: WatchServerSyncEntity) {
      statement.bindText(1, entity.installationId)
      bindLong(statement, 2, entity.listRevision)
      bindText(statement, 3, entity.listState)
      bindLong(statement, 4, entity.eventCursor)
      bindLong(statement, 5, entity.rollupCursor)
      statement.bindText(6, entity.phase)
      bindLong(statement, 7, entity.lastPollAt?.toEpochMilli())
      bindLong(statement, 8, entity.uploadsNotBefore?.toEpochMilli())
      bindLong(statement, 9, entity.eventsNotBefore?.toEpochMilli())
      bindLong(statement, 10, entity.rollupsNotBefore?.toEpochMilli())
      bindText(statement, 11, entity.pollRunId)
      statement.bindLong(12, entity.pollRunIndividual.toLong())
      statement.bindLong(13, entity.updatedAt.toEpochMilli())
    }
  }

  /**
   * Read-only and without a transaction. firstOrNull gives null when the installation has no sync
   * row.
   */
  public override suspend fun getSync(installationId: String): WatchServerSyncEntity? =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM watch_server_sync WHERE installation_id = ?", listOf(installationId)) { readSync(it) }.firstOrNull()
  }

  /**
   * The write flags run the insert inside a transaction, so a failing insert leaves nothing
   * behind.
   */
  public override suspend fun insertSync(sync: WatchServerSyncEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWatchServerSyncEntity.insert(_connection, sync)
    }
  }

  public override suspend fun upsertSync(sync: WatchServerSyncEntity) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfWatchServerSyncEntity.insert(_connection, sync)
    }
  }

  /**
   * EXISTS always returns exactly one row holding 0 or 1, so first() always finds it, and the
   * value is read as a flag.
   */
  public override suspend fun hasOtherInstallationSync(installationId: String): Boolean =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT EXISTS(SELECT 1 FROM watch_server_sync WHERE installation_id != ?)", listOf(installationId)) { it.getLong(0).toInt() != 0 }.first()
  }

  public override suspend fun hasOtherInstallation(installationId: String): Boolean =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != ?)", listOf(installationId)) { it.getLong(0).toInt() != 0 }.first()
  }

  /**
   * createFlow runs the query again on each change to watch_server_state, so the flag follows
   * inserts and deletes of any installation's state.
   */
  public override fun observeOtherInstallation(installationId: String): Flow<Boolean> =
      createFlow(__db, false, arrayOf("watch_server_state")) { _connection ->
    query(_connection, "SELECT EXISTS(SELECT 1 FROM watch_server_state WHERE installation_id != ?)", listOf(installationId)) { it.getLong(0).toInt() != 0 }.first()
  }

  /**
   * Removes the mirrored state, events, outbox rows and rollups of [installationId] in one
   * transaction; tombstones and the sync row stay.
   */
  public override suspend fun clearAllServerData(installationId: String) {
    // The four deletes share the one transaction of this write call, so a failure part-way rolls
    // back all of them.
    performSuspending(__db, false, true) { _connection ->
      for (_table in listOf("watch_server_state", "watch_server_events", "watch_notification_outbox", "watch_server_rollups")) {
        // The table name is spliced into the SQL only from the fixed list above, and
        // installationId is bound as an argument.
        execute(_connection, "DELETE FROM `$_table` WHERE installation_id = ?", listOf(installationId))
      }
    }
  }

  /**
   * Unlike clearAllServerData, this also empties tombstones and the sync table, and it matches
   * every installation.
   */
  public override suspend fun deleteAllServerData() {
    performSuspending(__db, false, true) { _connection ->
      for (_table in listOf("watch_server_state", "watch_server_tombstones", "watch_server_sync", "watch_server_events", "watch_notification_outbox", "watch_server_rollups")) {
        execute(_connection, "DELETE FROM `$_table`", emptyList())
      }
    }
  }

  /**
   * Emits the full state table again after each change to it.
   */
  public override fun allStates(): Flow<List<WatchServerStateEntity>> =
      createFlow(__db, false, arrayOf("watch_server_state")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_state", emptyList()) { readState(it) }
  }

  /**
   * Emits null while the watch has no state row. The query runs again on any change to the table,
   * not only on changes to this watch's row.
   */
  public override fun observeState(watchId: String): Flow<WatchServerStateEntity?> =
      createFlow(__db, false, arrayOf("watch_server_state")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_state WHERE watch_id = ?", listOf(watchId)) { readState(it) }.firstOrNull()
  }

  /**
   * Reads the same rows as observeAllStates, once and without observing.
   */
  public override suspend fun getAllStates(): List<WatchServerStateEntity> =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM watch_server_state", emptyList()) { readState(it) }
  }

  public override fun observeAllStates(): Flow<List<WatchServerStateEntity>> =
      createFlow(__db, false, arrayOf("watch_server_state")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_state", emptyList()) { readState(it) }
  }

  /**
   * inList writes one placeholder per id, and the ids bind as text in the set's iteration order.
   * An empty set gives an empty IN list, which SQLite accepts and which matches nothing.
   */
  public override suspend fun byWatchIds(watchIds: Set<String>): List<WatchServerStateEntity> =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, inList("SELECT * FROM watch_server_state WHERE watch_id IN (", watchIds.size), watchIds.toList()) { readState(it) }
  }

  public override suspend fun upsertState(state: WatchServerStateEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWatchServerStateEntity.insert(_connection, state)
    }
  }

  /**
   * An empty set deletes nothing, for the same reason as in byWatchIds.
   */
  public override suspend fun deleteWatchState(watchIds: Set<String>) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, inList("DELETE FROM watch_server_state WHERE watch_id IN (", watchIds.size), watchIds.toList())
    }
  }

  /**
   * Columns are looked up by name, so the column order of SELECT * does not matter. deleted_at is
   * turned back into an Instant from epoch milliseconds.
   */
  public override suspend fun getTombstones(installationId: String): List<WatchServerTombstoneEntity> =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM watch_server_tombstones WHERE installation_id = ?", listOf(installationId)) { _stmt ->
      WatchServerTombstoneEntity(
        _stmt.getText(getColumnIndexOrThrow(_stmt, "watch_id")),
        _stmt.getText(getColumnIndexOrThrow(_stmt, "installation_id")),
        Instant.ofEpochMilli(_stmt.getLong(getColumnIndexOrThrow(_stmt, "deleted_at"))),
      )
    }
  }

  /**
   * Every tombstone in the list is written inside the one transaction of this call.
   */
  public override suspend fun insertTombstones(tombstones: List<WatchServerTombstoneEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWatchServerTombstoneEntity.insert(_connection, tombstones)
    }
  }

  /**
   * The returned ids line up with the input list, so a caller can pair each event with its
   * outcome.
   */
  public override suspend fun insertEventsIgnore(events: List<WatchServerEventEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchServerEventEntity.insertAndReturnIdsList(_connection, events)
  }

  /**
   * The bound is compared in epoch milliseconds. For example, with before at 5000 ms an event
   * observed at 4999 ms is deleted and one at 5000 ms stays.
   */
  public override suspend fun pruneEvents(before: Instant) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, "DELETE FROM watch_server_events WHERE observed_at < ?", listOf(before.toEpochMilli()))
    }
  }

  /**
   * Both outbox reads run the identical query and return entries oldest created_at first.
   */
  public override suspend fun getOutbox(): List<WatchNotificationOutboxEntity> =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM watch_notification_outbox ORDER BY created_at ASC", emptyList()) { readOutbox(it) }
  }

  public override suspend fun getQueueEntries(): List<WatchNotificationOutboxEntity> =
      performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM watch_notification_outbox ORDER BY created_at ASC", emptyList()) { readOutbox(it) }
  }

  /**
   * The whole list is written in one transaction, and entries with an id already queued are
   * overwritten.
   */
  public override suspend fun upsertQueueEntries(entries: List<WatchNotificationOutboxEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfWatchNotificationOutboxEntity.insert(_connection, entries)
    }
  }

  /**
   * Removing an id that is not queued changes nothing and does not throw here.
   */
  public override suspend fun deleteOutbox(id: String) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, "DELETE FROM watch_notification_outbox WHERE id = ?", listOf(id))
    }
  }

  /**
   * Outbox rows whose watch_id is NULL never match the IN list and stay.
   */
  public override suspend fun deleteOutboxFor(watchIds: Set<String>) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, inList("DELETE FROM watch_notification_outbox WHERE watch_id IN (", watchIds.size), watchIds.toList())
    }
  }

  public override fun observeRollups(watchId: String): Flow<List<WatchServerRollupEntity>> =
      createFlow(__db, false, arrayOf("watch_server_rollups")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_rollups WHERE watch_id = ? ORDER BY hour ASC", listOf(watchId)) { readRollup(it) }
  }

  public override fun allRollups(): Flow<List<WatchServerRollupEntity>> =
      createFlow(__db, false, arrayOf("watch_server_rollups")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_rollups ORDER BY hour ASC", emptyList()) { readRollup(it) }
  }

  /**
   * since binds as epoch milliseconds, the same unit hour is stored in, so the comparison orders
   * instants correctly.
   */
  public override fun rollupsSince(watchId: String, since: Instant): Flow<List<WatchServerRollupEntity>> =
      createFlow(__db, false, arrayOf("watch_server_rollups")) { _connection ->
    query(_connection, "SELECT * FROM watch_server_rollups WHERE watch_id = ? AND hour >= ? ORDER BY hour ASC", listOf(watchId, since.toEpochMilli())) { readRollup(it) }
  }

  /**
   * last_seen_at is filtered to non-null in the SQL, so the !! on it holds. The other !! reads
   * throw if a group has a NULL watch_id, server_watch_id or revision.
   */
  public override fun observeRollupLastSeen(): Flow<List<WatchServerDao.RollupLastSeen>> =
      createFlow(__db, false, arrayOf("watch_server_rollups")) { _connection ->
    query(_connection, "SELECT watch_id, server_watch_id, revision, MAX(last_seen_at) AS last_seen_at FROM watch_server_rollups WHERE last_seen_at IS NOT NULL GROUP BY watch_id, server_watch_id, revision", emptyList()) { _stmt ->
      WatchServerDao.RollupLastSeen(
        text(_stmt, "watch_id")!!,
        text(_stmt, "server_watch_id")!!,
        long(_stmt, "revision")!!,
        instant(_stmt, "last_seen_at")!!,
      )
    }
  }

  /**
   * Plain columns beside the single MAX take their values from the row holding that maximum. The
   * aircraft and callsign therefore belong to the newest sighting of each group, and only the
   * callsign may be null.
   */
  public override fun observeRollupLastSighting(): Flow<List<WatchServerDao.RollupLastSighting>> =
      createFlow(__db, false, arrayOf("watch_server_rollups")) { _connection ->
    query(_connection, "SELECT watch_id, server_watch_id, revision, last_seen_aircraft_id, last_seen_callsign, MAX(last_seen_at) AS last_seen_at FROM watch_server_rollups WHERE last_seen_at IS NOT NULL AND last_seen_aircraft_id IS NOT NULL GROUP BY watch_id, server_watch_id, revision", emptyList()) { _stmt ->
      WatchServerDao.RollupLastSighting(
        text(_stmt, "watch_id")!!,
        text(_stmt, "server_watch_id")!!,
        long(_stmt, "revision")!!,
        text(_stmt, "last_seen_aircraft_id")!!,
        text(_stmt, "last_seen_callsign"),
        instant(_stmt, "last_seen_at")!!,
      )
    }
  }

  public override suspend fun deleteRollupsFor(watchIds: Set<String>) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, inList("DELETE FROM watch_server_rollups WHERE watch_id IN (", watchIds.size), watchIds.toList())
    }
  }

  /**
   * getTotalChangedRows is read on the same connection right after the DELETE, so it reports that
   * statement's deletions. Those deletions are the returned count.
   */
  public override suspend fun pruneRollupsOlderThan(olderThan: Instant): Int =
      performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM watch_server_rollups WHERE hour < ?", listOf(olderThan.toEpochMilli()))
    getTotalChangedRows(_connection)
  }

  /**
   * For example, with knownIds {a, b} every rollup of server watch c is deleted and counted. With
   * an empty set, every rollup is deleted.
   */
  public override suspend fun pruneOrphanedRollups(knownIds: Set<String>): Int =
      performSuspending(__db, false, true) { _connection ->
    execute(_connection, inList("DELETE FROM watch_server_rollups WHERE server_watch_id NOT IN (", knownIds.size), knownIds.toList())
    getTotalChangedRows(_connection)
  }

  /**
   * This is declared after the methods but, like the other adapters, initialised when the instance
   * is constructed. It writes fifteen columns in the order of its list.
   */
  private val __upsertAdapterOfWatchServerRollupEntity: EntityInsertAdapter<WatchServerRollupEntity> =
      object : EntityInsertAdapter<WatchServerRollupEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `watch_server_rollups` (`server_watch_id`,`revision`,`hour`,`source`,`watch_id`,`installation_id`,`seq`,`evaluation_basis`,`aircraft_count`,`coverage`,`covered_minutes`,`is_final`,`last_seen_at`,`last_seen_aircraft_id`,`last_seen_callsign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WatchServerRollupEntity) {
      statement.bindText(1, entity.serverWatchId)
      statement.bindLong(2, entity.revision)
      statement.bindLong(3, entity.hour.toEpochMilli())
      statement.bindText(4, entity.source)
      statement.bindText(5, entity.watchId)
      statement.bindText(6, entity.installationId)
      statement.bindLong(7, entity.seq)
      statement.bindText(8, entity.evaluationBasis)
      statement.bindLong(9, entity.aircraftCount.toLong())
      statement.bindText(10, entity.coverage)
      bindLong(statement, 11, entity.coveredMinutes?.toLong())
      // Booleans are stored as 1 or 0, and readRollup maps any non-zero value back to true.
      statement.bindLong(12, if (entity.isFinal) 1L else 0L)
      bindLong(statement, 13, entity.lastSeenAt?.toEpochMilli())
      bindText(statement, 14, entity.lastSeenAircraftId)
      bindText(statement, 15, entity.lastSeenCallsign)
    }
  }

  public override suspend fun upsertRollups(rollups: List<WatchServerRollupEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfWatchServerRollupEntity.insert(_connection, rollups)
    }
  }

  public override suspend fun deleteTombstone(watchId: String) {
    performSuspending(__db, false, true) { _connection ->
      execute(_connection, "DELETE FROM watch_server_tombstones WHERE watch_id = ?", listOf(watchId))
    }
  }

  /**
   * Closes the IN list the prefix opens. For example, a prefix ending in "IN (" with a count of 3
   * gives "IN (?,?,?)", and a count of 0 gives "IN ()".
   */
  private fun inList(_prefix: String, _count: Int): String {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(_prefix)
    appendPlaceholders(_stringBuilder, _count)
    _stringBuilder.append(")")
    return _stringBuilder.toString()
  }

  /**
   * Bind indices are 1-based, so argument i goes to index i + 1. Only Long binds as an integer,
   * and anything else binds as its toString text. Instants are therefore turned into epoch
   * milliseconds before they are passed in, as pruneEvents and rollupsSince do.
   */
  private fun bindArgs(_stmt: SQLiteStatement, _args: List<Any>) {
    _args.forEachIndexed { _index, _arg ->
      when (_arg) {
        is Long -> _stmt.bindLong(_index + 1, _arg)
        else -> _stmt.bindText(_index + 1, _arg.toString())
      }
    }
  }

  /**
   * One step runs a DELETE to completion. The finally closes the statement even when binding or
   * stepping throws.
   */
  private fun execute(_connection: SQLiteConnection, _sql: String, _args: List<Any>) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindArgs(_stmt, _args)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * step returns true once per result row, and read maps that row while it is current. The
   * statement is closed in the finally, so read must copy its values out rather than keep the
   * statement.
   */
  private fun <T> query(_connection: SQLiteConnection, _sql: String, _args: List<Any>, read: (SQLiteStatement) -> T): List<T> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindArgs(_stmt, _args)
      val _result: MutableList<T> = mutableListOf()
      while (_stmt.step()) {
        _result.add(read(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lets nullable entity fields bind as SQL NULL instead of failing.
   */
  private fun bindText(_stmt: SQLiteStatement, _index: Int, _value: String?) {
    if (_value == null) _stmt.bindNull(_index) else _stmt.bindText(_index, _value)
  }

  private fun bindLong(_stmt: SQLiteStatement, _index: Int, _value: Long?) {
    if (_value == null) _stmt.bindNull(_index) else _stmt.bindLong(_index, _value)
  }

  /**
   * getColumnIndexOrThrow throws when the result has no column of that name. A NULL column value
   * reads as null.
   */
  private fun text(_stmt: SQLiteStatement, _column: String): String? {
    val _index: Int = getColumnIndexOrThrow(_stmt, _column)
    return if (_stmt.isNull(_index)) null else _stmt.getText(_index)
  }

  private fun long(_stmt: SQLiteStatement, _column: String): Long? {
    val _index: Int = getColumnIndexOrThrow(_stmt, _column)
    return if (_stmt.isNull(_index)) null else _stmt.getLong(_index)
  }

  /**
   * Turns a stored epoch millisecond value back into an Instant, and passes NULL through as null.
   */
  private fun instant(_stmt: SQLiteStatement, _column: String): Instant? =
      long(_stmt, _column)?.let { Instant.ofEpochMilli(it) }

  /**
   * The arguments are positional, so their order must match WatchServerSyncEntity's constructor.
   * Each !! throws if a stored row holds NULL in that column.
   */
  private fun readSync(_stmt: SQLiteStatement): WatchServerSyncEntity = WatchServerSyncEntity(
    text(_stmt, "installation_id")!!,
    long(_stmt, "list_revision"),
    text(_stmt, "list_state"),
    long(_stmt, "event_cursor"),
    long(_stmt, "rollup_cursor"),
    text(_stmt, "phase")!!,
    instant(_stmt, "last_poll_at"),
    instant(_stmt, "uploads_not_before"),
    instant(_stmt, "events_not_before"),
    instant(_stmt, "rollups_not_before"),
    text(_stmt, "poll_run_id"),
    long(_stmt, "poll_run_individual")!!.toInt(),
    instant(_stmt, "updated_at")!!,
  )

  /**
   * Named arguments make the order irrelevant. lastMatchTotal is narrowed from Long with toInt.
   */
  private fun readState(_stmt: SQLiteStatement): WatchServerStateEntity = WatchServerStateEntity(
    watchId = text(_stmt, "watch_id")!!,
    installationId = text(_stmt, "installation_id")!!,
    serverWatchId = text(_stmt, "server_watch_id"),
    serverRevision = long(_stmt, "server_revision"),
    uploadState = text(_stmt, "upload_state")!!,
    sentGeneration = long(_stmt, "sent_generation"),
    ackedDefinitionRevision = long(_stmt, "acked_definition_revision"),
    status = text(_stmt, "status"),
    pauseReason = text(_stmt, "pause_reason"),
    presence = text(_stmt, "presence"),
    eventSeq = long(_stmt, "event_seq")!!,
    lastSeenAt = instant(_stmt, "last_seen_at"),
    lastSeenAircraftId = text(_stmt, "last_seen_aircraft_id"),
    lastSeenCallsign = text(_stmt, "last_seen_callsign"),
    backfill = text(_stmt, "backfill"),
    lastMatchSeq = long(_stmt, "last_match_seq"),
    lastMatchAt = instant(_stmt, "last_match_at"),
    lastMatchAircraftIds = text(_stmt, "last_match_aircraft_ids"),
    lastMatchTotal = long(_stmt, "last_match_total")?.toInt(),
    updatedAt = instant(_stmt, "updated_at")!!,
  )

  /**
   * Every column except coveredMinutes and the three last-seen ones is read with !!, so a NULL in
   * any of them throws.
   */
  private fun readRollup(_stmt: SQLiteStatement): WatchServerRollupEntity = WatchServerRollupEntity(
    serverWatchId = text(_stmt, "server_watch_id")!!,
    revision = long(_stmt, "revision")!!,
    hour = instant(_stmt, "hour")!!,
    source = text(_stmt, "source")!!,
    watchId = text(_stmt, "watch_id")!!,
    installationId = text(_stmt, "installation_id")!!,
    seq = long(_stmt, "seq")!!,
    evaluationBasis = text(_stmt, "evaluation_basis")!!,
    aircraftCount = long(_stmt, "aircraft_count")!!.toInt(),
    coverage = text(_stmt, "coverage")!!,
    coveredMinutes = long(_stmt, "covered_minutes")?.toInt(),
    isFinal = long(_stmt, "is_final")!! != 0L,
    lastSeenAt = instant(_stmt, "last_seen_at"),
    lastSeenAircraftId = text(_stmt, "last_seen_aircraft_id"),
    lastSeenCallsign = text(_stmt, "last_seen_callsign"),
  )

  /**
   * summaryCount is read with !!, so a NULL there throws. The column's default of 0 fills rows
   * inserted without it.
   */
  private fun readOutbox(_stmt: SQLiteStatement): WatchNotificationOutboxEntity = WatchNotificationOutboxEntity(
    id = text(_stmt, "id")!!,
    installationId = text(_stmt, "installation_id")!!,
    kind = text(_stmt, "kind")!!,
    watchId = text(_stmt, "watch_id"),
    eventSeq = long(_stmt, "event_seq"),
    aircraftIds = text(_stmt, "aircraft_ids"),
    totalMatching = long(_stmt, "total_matching")?.toInt(),
    observedAt = instant(_stmt, "observed_at"),
    summaryCount = long(_stmt, "summary_count")!!.toInt(),
    summaryWatchIds = text(_stmt, "summary_watch_ids"),
    createdAt = instant(_stmt, "created_at")!!,
    callsign = text(_stmt, "callsign"),
  )

  /**
   * The DAO declares no type converters. Instants are converted to and from epoch milliseconds
   * within this class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
