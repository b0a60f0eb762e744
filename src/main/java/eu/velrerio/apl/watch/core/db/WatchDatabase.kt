/*
 * Wraps a lazily built Room database that stores watches and a mirror of their server sync state.
 * The watch flows read base rows from the watch DAO and turn each one into a typed watch by
 * looking up its subtype row. Rows whose type is unknown or whose subtype row is missing are
 * logged and dropped. Server writes go through serverTransaction, which runs a block in one Room
 * transaction on a shared writer, outside the caller's cancellation. withAllocation queues its
 * callers on one mutex. The companion holds the altitude-band check and the chain of migrations
 * that brings a stored database from schema 1 up to 10.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteDatabase
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.watch.core.db.server.WatchServerTombstoneEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Only the application context is passed to the Room builder, so the database itself does not keep
 * the context given here.
 */
class WatchDatabase(
    private val context: Context,
) {
    /**
     * Nothing opens the database until watchDao, server, a transaction or getDatabase first reads
     * this. Kotlin's default synchronized lazy means concurrent first readers all get the same
     * instance.
     */
    internal val database by lazy {
        // The file name "watches_room" selects the database on disk. Changing it would open a new,
        // empty database and leave the existing data behind.
        Room.databaseBuilder(
            context.applicationContext,
            WatchRoomDb::class.java,
            "watches_room",
        ).apply {
            // Room chains these migrations by their start and end versions, so a device on schema
            // 3 runs 3→4 and then each step through 9→10. No destructive fallback is set here, so
            // a stored version with no migration path makes opening fail.
            addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
            )
        }.build()
    }

    /**
     * A kotlinx Mutex is not reentrant. A block inside withAllocation that calls withAllocation
     * again would suspend forever waiting on itself.
     */
    private val allocationLock = Mutex()

    // Aircraft subtype changes also re-emit the assembled watches.
    val watches: Flow<List<Watch>>
        get() = combine(watchDao.watches(), watchDao.aircraftSubtypes()) { base, _ -> base }
            .map { rows -> toWatches(rows) }

    /**
     * Emits each watch's definitionRevision by watch id. Because of distinctUntilChanged, a write
     * that changes no revision emits nothing.
     */
    val definitionRevisions
        get() = watchDao.watches().map { it.associate { w -> w.id to w.definitionRevision } }
            .distinctUntilChanged()

    /**
     * Each read calls database.watches() and casts the result to the concrete WatchDao_Impl. Any
     * other implementation would throw ClassCastException here.
     */
    internal val watchDao: WatchDao_Impl
        get() = database.watches() as WatchDao_Impl

    /** The Room database, built on first call. */
    internal fun getDatabase(): WatchRoomDb_Impl = database as WatchRoomDb_Impl

    /** The writer every [serverTransaction] block runs on. */
    private val serverWriter by lazy { ServerTransactionWriter(this) }

    /**
     * Each read goes through database, so the first access to server also builds the database.
     */
    val server
        get() = database.server()

    /**
     * Runs [block] inside a single database transaction that is not cancelled
     * together with the caller.
     */
    suspend fun <T> serverTransaction(
        block: suspend ServerWriter.() -> T,
    ): T = withContext(NonCancellable) {
        // withTransaction commits when the block returns and rolls back if it throws. Because this
        // runs under NonCancellable, a caller cancelled midway does not stop the block partway
        // through; it still ends in a commit or a rollback.
        database.withTransaction { block(serverWriter) }
    }

    /** The transaction writer, under the name the sync code uses. */
    typealias ServerWriter = ServerTransactionWriter

    /**
     * Runs [block] while holding the allocation lock.
     */
    suspend fun <T> withAllocation(
        block: suspend () -> T,
    ): T = allocationLock.withLock { block() }

    /**
     * Drops the whole server mirror (state, tombstones, sync row, events, outbox, rollups), so the
     * next sync starts over.
     */
    suspend fun resetServerState() {
        // The log is at WARN level so that a full wipe of the sync mirror stands out in the logs.
        log(TAG, WARN) { "resetServerState()" }
        // NonCancellable lets the delete finish even if the calling coroutine is cancelled while
        // it runs.
        withContext(NonCancellable) { server.deleteAllServerData() }
    }

    /** The sync's name for [resetServerState]. */
    suspend fun resetServerSyncState() = resetServerState()

    /**
     * Tombstones and removes the server state, notified rollups and pending
     * notification-outbox rows of the given watches.
     */
    suspend fun removeServerState(watchIds: Set<String>) {
        // All tombstones written by one call share this single timestamp.
        val now = Instant.now()
        // Build tombstones for every server row we're about to delete.
        val toTombstone = server.byWatchIds(watchIds).map {
            // One tombstone is made per matching server-state row, and it carries that row's
            // installationId. Ids that have no state row get no tombstone.
            WatchServerTombstoneEntity(
                watchId = it.watchId,
                installationId = it.installationId,
                deletedAt = now,
            )
        }
        // The insert is skipped when nothing matched, for example when watchIds is empty or none
        // of the ids has server state.
        if (toTombstone.isNotEmpty()) server.insertTombstones(toTombstone)
        // The tombstones are written before the three deletes. This method does not wrap the
        // insert and the deletes in a transaction itself, so they only apply as one unit when the
        // caller is already inside one, such as serverTransaction.
        server.deleteWatchState(watchIds)
        server.deleteRollupsFor(watchIds)
        // Also purge pending notification-outbox rows.
        server.deleteOutboxFor(watchIds)
    }

    /**
     * The continuation-passing form of [removeServerState], for the compiled-form callers. A frame
     * resumed through [RemoveServerStateContinuation] hands back the outcome of the removal it ran.
     */
    internal fun removeServerState(watchIds: Set<*>?, continuation: ContinuationImpl): Any? {
        // Int.MIN_VALUE is the sign bit. When it is set, this frame is being resumed: the bit is
        // cleared (for example, a label of MIN_VALUE + 1 becomes 1), and the stored result is
        // returned, or its exception is rethrown.
        if (continuation is RemoveServerStateContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            return continuation.result.getOrThrow()
        }
        // On a first call, a new frame wraps the caller's continuation and records the id set.
        val frame = RemoveServerStateContinuation(this, continuation)
        frame.set = watchIds
        // A null set becomes empty, and any element that is not a String throws
        // ClassCastException. The call returns COROUTINE_SUSPENDED if the removal suspends;
        // otherwise it returns the removal's result directly.
        return suspend { removeServerState(watchIds.orEmpty().map { it as String }.toSet()) }
            .startCoroutineUninterceptedOrReturn(frame)
    }

    /** [requireAltitudeBand] called on a database, as the compiled-form creators call it. */
    internal fun requireAltitudeBand(floorFt: Int?, ceilingFt: Int?) = Companion.requireAltitudeBand(floorFt, ceilingFt)

    // ── Assembly ──────────────────────────────────────────────────────────

    /**
     * The continuation-passing form of [toWatches], for the compiled-form callers.
     */
    internal fun toWatches(rows: List<*>, continuation: ContinuationImpl): Any? =
        suspend { toWatches(rows.filterIsInstance<BaseWatchEntity>()) }
            .startCoroutineUninterceptedOrReturn(continuation)

    /**
     * This makes one subtype query per base row, so n rows cost n lookups. Output keeps the input
     * order. For example, [aircraft A, radar B, location C] where C has no subtype row gives
     * [AircraftWatch A]: B is dropped as an unknown type and C as a missing subtype.
     */
    internal suspend fun toWatches(rows: List<BaseWatchEntity>): List<Watch> = rows.mapNotNull { base ->
        when (base.watchType) {
            "aircraft" -> {
                // warnMissing logs and returns null. The labelled return hands that null to
                // mapNotNull, so only this row is skipped and the rest of the list still
                // assembles.
                val sub = watchDao.aircraftSubtype(base.id) ?: return@mapNotNull warnMissing(base)
                AircraftWatch(base, sub)
            }

            "location" -> {
                val sub = watchDao.locationSubtype(base.id) ?: return@mapNotNull warnMissing(base)
                LocationWatch(base, sub)
            }

            "squawk" -> {
                val sub = watchDao.squawkSubtype(base.id) ?: return@mapNotNull warnMissing(base)
                SquawkWatch(base, sub)
            }

            "flight" -> {
                val sub = watchDao.flightSubtype(base.id) ?: return@mapNotNull warnMissing(base)
                FlightWatch(base, sub)
            }

            else -> null.also {
                // Type strings are compared exactly, so "Aircraft" or any new type name ends up
                // here and is dropped.
                log(TAG, WARN) { "Unknown watch type: ${base.watchType} for ${base.id}" }
            }
        }
    }

    /**
     * Always returns null. Its Watch? type lets it be the value of the mapNotNull lambda.
     */
    private fun warnMissing(base: BaseWatchEntity): Watch? {
        log(TAG, WARN) { "Missing subtype row for ${base.id} (${base.watchType})" }
        return null
    }

    companion object {
        internal val TAG = logTag("Watch", "Database")

        /**
         * Either bound may be null. A bound that is given must be within 0..60000 inclusive. When
         * both are given, the floor must not exceed the ceiling. For example, (5000, 5000) passes,
         * (null, 70000) fails the second check, and (1000, 500) passes the first two but fails the
         * third. Each failure throws IllegalArgumentException.
         */
        fun requireAltitudeBand(floorFt: Int?, ceilingFt: Int?) {
            require(floorFt == null || floorFt in 0..60000) {
                "Altitude band $floorFt..$ceilingFt ft is invalid"
            }
            require(ceilingFt == null || ceilingFt in 0..60000) {
                "Altitude band $floorFt..$ceilingFt ft is invalid"
            }
            require(floorFt == null || ceilingFt == null || floorFt <= ceilingFt) {
                "Altitude band $floorFt..$ceilingFt ft is invalid"
            }
        }

        /** Creates every table of the current schema, as a new database gets them. */
        private fun onCreate(db: SupportSQLiteDatabase) {
            // The first two migrations use this after dropping tables. The data in the dropped
            // tables is lost, and those tables come back in the current schema's shape.
            WatchRoomDb_Impl.CREATE_STATEMENTS.forEach { db.execSQL(it) }
        }

        /** v1 → v2: drop and recreate. */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Only `watches` is dropped. IF EXISTS lets this run even when that table is absent.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `watches`")
                onCreate(db)
            }
        }

        /**
         * v2 → v3: wipe and recreate the watch tables.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // All rows in these four tables are discarded before the tables are recreated.
                listOf(
                    "watches",
                    "watch_aircraft",
                    "watch_location",
                    "watch_squawk",
                ).forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                onCreate(db)
            }
        }

        /**
         * v3 → v4: introduce `watch_server_sync` cursor table.
         *
         * Every existing watch gets a `last_seq = 0` row with an empty
         * `installation_id`.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The foreign key's ON DELETE CASCADE removes a watch's cursor row when its
                // watch_base row is deleted.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `watch_server_sync` (
                        `watch_id` TEXT NOT NULL,
                        `last_seq` INTEGER NOT NULL,
                        `installation_id` TEXT NOT NULL,
                        PRIMARY KEY(`watch_id`),
                        FOREIGN KEY(`watch_id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                // Cursor rows must reference an existing watch_base row (FK). Existing
                // watches start at last_seq=0.
                db.execSQL(
                    """
                    INSERT OR IGNORE INTO `watch_server_sync`(`watch_id`, `last_seq`,
                        `installation_id`)
                    SELECT `id`, 0, '' FROM `watch_base`
                    """.trimIndent()
                )
            }
        }

        /**
         * v4 → v5: introduce `watch_server_state` plus its dirty triggers,
         * `watch_server_tombstone` and `watch_notified_rollups`.
         *
         * Every existing watch is seeded with `is_synced_to_server = 0`.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            // The seeding step inserts into watch_server_state, not watch_base, so none of the
            // triggers created just before it fire during the seed.
            override fun migrate(db: SupportSQLiteDatabase) {
                // 1) watch_server_state.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `watch_server_state` (
                        `watch_id` TEXT NOT NULL,
                        `server_matched_at` INTEGER,
                        `server_update_count` INTEGER NOT NULL,
                        `server_exceeded_update_limit` INTEGER NOT NULL,
                        `server_update_limit_override` INTEGER,
                        `server_update_period_seconds` INTEGER NOT NULL,
                        `server_expires_at` INTEGER,
                        `installation_id` TEXT NOT NULL,
                        `local_notified_update_count` INTEGER NOT NULL,
                        `local_last_notified_at` INTEGER,
                        `local_intro_shown_at` INTEGER,
                        `updated_at` INTEGER NOT NULL,
                        `is_synced_to_server` INTEGER NOT NULL,
                        PRIMARY KEY(`watch_id`),
                        FOREIGN KEY(`watch_id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )

                // 2) Dirty triggers on watch_base + watch_aircraft.
                val triggers = listOf(
                    // UPDATE on the parent row.
                    """CREATE TRIGGER IF NOT EXISTS `watch_base_dirty_on_edit`
                    AFTER UPDATE ON `watch_base` BEGIN
                        UPDATE `watch_server_state`
                        SET `is_synced_to_server` = 0, `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `watch_id` = NEW.`id`;
                    END""",
                    // INSERT on the parent row.
                    """CREATE TRIGGER IF NOT EXISTS `watch_base_dirty_on_insert`
                    AFTER INSERT ON `watch_base` BEGIN
                        UPDATE `watch_server_state`
                        SET `is_synced_to_server` = 0, `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `watch_id` = NEW.`id`;
                    END""",
                    // DELETE: tombstone the server state, then delete the server_state
                    // and notification-outbox rows.
                    """CREATE TRIGGER IF NOT EXISTS `watch_base_dirty_on_delete`
                    BEFORE DELETE ON `watch_base` BEGIN
                        INSERT OR REPLACE INTO `watch_server_tombstone`(
                            `watch_id`, `installation_id`, `deleted_at`)
                        SELECT
                            OLD.`id`,
                            `installation_id`,
                            cast(strftime('%s','now') as integer)*1000
                        FROM `watch_server_state`
                        WHERE `watch_id` = OLD.`id`;
                        DELETE FROM `watch_server_state` WHERE `watch_id` = OLD.`id`;
                        DELETE FROM `watch_notification_outbox` WHERE `watch_id` = OLD.`id`;
                    END""",
                    // Subtype UPDATE → mark parent watch server_state dirty.
                    """CREATE TRIGGER IF NOT EXISTS `watch_aircraft_dirty_on_edit`
                    AFTER UPDATE ON `watch_aircraft` BEGIN
                        UPDATE `watch_server_state`
                        SET `is_synced_to_server` = 0, `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `watch_id` = NEW.`watch_id`;
                    END""",
                )
                // The insert and edit triggers only update a state row that already exists; a
                // watch without one stays without one. updated_at is whole seconds times 1000, so
                // a clock at 1234.7 s stores 1234000. The delete trigger runs BEFORE the delete so
                // it can still read installation_id before the cascade removes the state row.
                triggers.forEach { db.execSQL(it) }

                // 3) Seed watch_server_state for every existing watch and reset the
                // sync cursor.
                db.execSQL(
                    """
                    INSERT OR IGNORE INTO `watch_server_state`(
                        `watch_id`, `server_matched_at`, `server_update_count`,
                        `server_exceeded_update_limit`, `server_update_limit_override`,
                        `server_update_period_seconds`, `server_expires_at`,
                        `installation_id`, `local_notified_update_count`,
                        `local_last_notified_at`, `local_intro_shown_at`,
                        `updated_at`, `is_synced_to_server`
                    )
                    SELECT
                        `id`, NULL, 0, 0, NULL, 0, NULL, '', 0, NULL, NULL,
                        cast(strftime('%s','now') as integer)*1000,
                        0
                    FROM `watch_base`
                    """.trimIndent()
                )
                // Every cursor goes back to 0, so the next sync starts at sequence 0 for every
                // existing watch.
                db.execSQL("UPDATE `watch_server_sync` SET `last_seq` = 0")

                // 4) watch_server_tombstone — emitted by the BEFORE DELETE trigger above.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `watch_server_tombstone` (
                        `watch_id` TEXT NOT NULL,
                        `installation_id` TEXT NOT NULL,
                        `deleted_at` INTEGER NOT NULL,
                        PRIMARY KEY(`watch_id`)
                    )
                    """.trimIndent()
                )

                // 5) watch_notified_rollups.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `watch_notified_rollups` (
                        `watch_id` TEXT NOT NULL,
                        `rollup_start_seq` INTEGER NOT NULL,
                        PRIMARY KEY(`watch_id`, `rollup_start_seq`),
                        FOREIGN KEY(`watch_id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                // Indexing the child key watch_id lets cascades from watch_base deletes and
                // per-watch lookups avoid a full table scan.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_watch_notified_rollups_watch_id` ON `watch_notified_rollups` (`watch_id`)"
                )
            }
        }

        /**
         * v5 → v6: add the `watch_notification_outbox` table and its indices.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Outbox rows cascade away with their watch_base row. The watch_base delete
                // trigger also removes them explicitly.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `watch_notification_outbox` (
                        `id` TEXT NOT NULL,
                        `watch_id` TEXT NOT NULL,
                        `rollup_start_seq` INTEGER NOT NULL,
                        `hex` TEXT NOT NULL,
                        `callsign` TEXT,
                        `registration` TEXT,
                        `seen_pos` INTEGER NOT NULL,
                        `last_seen` INTEGER NOT NULL,
                        `matched_at_snapshot` INTEGER NOT NULL,
                        `new_update_count` INTEGER NOT NULL,
                        `queued_at` INTEGER NOT NULL,
                        `next_attempt_at` INTEGER NOT NULL,
                        `attempts` INTEGER NOT NULL,
                        `last_attempt_at` INTEGER,
                        `last_error` TEXT,
                        PRIMARY KEY(`id`),
                        FOREIGN KEY(`watch_id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                // With watch_id as the leading column, this index serves lookups by watch alone
                // and by watch plus rollup start.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_watch_notification_outbox_watch_id_rollup_start_seq` ON `watch_notification_outbox` (`watch_id`, `rollup_start_seq`)"
                )
                // This index supports range and ordered reads on next_attempt_at.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_watch_notification_outbox_next_attempt_at` ON `watch_notification_outbox` (`next_attempt_at`)"
                )
            }
        }

        /**
         * v6 → v7: add an `updated_at` column to watch_base.
         *
         * Existing watches are initialized from `created_at`; triggers on the
         * subtype tables bump the parent's `updated_at`.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            // SQLite requires a default when adding a NOT NULL column, hence DEFAULT 0. The next
            // statement then overwrites it with created_at for every existing row.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `watch_base` ADD COLUMN `updated_at` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("UPDATE `watch_base` SET `updated_at` = `created_at`")
                // The trigger is dropped first because CREATE TRIGGER IF NOT EXISTS would
                // otherwise keep the v5 body, which marked server state dirty directly.
                db.execSQL("DROP TRIGGER IF EXISTS `watch_aircraft_dirty_on_edit`")

                // A subtype edit now bumps watch_base.updated_at. That UPDATE on watch_base in
                // turn fires watch_base_dirty_on_edit, which still marks the server state
                // unsynced.
                db.execSQL(
                    """
                    CREATE TRIGGER IF NOT EXISTS `watch_aircraft_dirty_on_edit`
                    AFTER UPDATE ON `watch_aircraft` BEGIN
                        UPDATE `watch_base`
                        SET `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `id` = NEW.`watch_id`;
                    END
                    """.trimIndent()
                )
                // This is the same updated_at bump as for aircraft. Location edits had no trigger
                // before v7.
                db.execSQL(
                    """
                    CREATE TRIGGER IF NOT EXISTS `watch_location_dirty_on_edit`
                    AFTER UPDATE ON `watch_location` BEGIN
                        UPDATE `watch_base`
                        SET `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `id` = NEW.`watch_id`;
                    END
                    """.trimIndent()
                )
                // This is the same updated_at bump for squawk subtype edits.
                db.execSQL(
                    """
                    CREATE TRIGGER IF NOT EXISTS `watch_squawk_dirty_on_edit`
                    AFTER UPDATE ON `watch_squawk` BEGIN
                        UPDATE `watch_base`
                        SET `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `id` = NEW.`watch_id`;
                    END
                    """.trimIndent()
                )
                // This is the same updated_at bump for flight subtype edits.
                db.execSQL(
                    """
                    CREATE TRIGGER IF NOT EXISTS `watch_flight_dirty_on_edit`
                    AFTER UPDATE ON `watch_flight` BEGIN
                        UPDATE `watch_base`
                        SET `updated_at` = (cast(strftime('%s','now') as integer)*1000)
                        WHERE `id` = NEW.`watch_id`;
                    END
                    """.trimIndent()
                )
            }
        }

        /**
         * v7 → v8: add the `expires_at` column to watch_base.
         *
         * Existing watches get `expires_at = NULL`.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column is nullable with no default, so existing rows read NULL.
                db.execSQL("ALTER TABLE `watch_base` ADD COLUMN `expires_at` INTEGER")
            }
        }

        /**
         * v8 → v9: add the `expires_update_count` column to watch_base.
         *
         * Existing watches get `expires_update_count = NULL`.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column is nullable with no default, so existing rows read NULL.
                db.execSQL("ALTER TABLE `watch_base` ADD COLUMN `expires_update_count` INTEGER")
            }
        }

        /**
         * v9 → v10: add the fly-over columns to the `watch_aircraft` subtype.
         * Existing watches default to flyover off (`0`, `NULL`).
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The NOT NULL column needs DEFAULT 0 so that existing aircraft rows can take it.
                db.execSQL("ALTER TABLE `watch_aircraft` ADD COLUMN `flyover` INTEGER NOT NULL DEFAULT 0")
                // The min and max altitude columns are nullable, so existing rows read NULL for
                // both.
                db.execSQL("ALTER TABLE `watch_aircraft` ADD COLUMN `flyover_min_alt` INTEGER")
                db.execSQL("ALTER TABLE `watch_aircraft` ADD COLUMN `flyover_max_alt` INTEGER")
            }
        }
    }
}
