/*
 * Implements WatchRoomDb by building each DAO once on demand and giving Room an open delegate that
 * creates, drops and validates eleven tables. It also supplies the invalidation tracker and the
 * clear-all list over the same tables. A new database runs CREATE_STATEMENTS and then records the
 * schema hash in room_master_table. Every open turns on foreign keys before tracking starts, and
 * validation after a migration only checks that each table exists. The eleven table names are
 * repeated in the drop, validate, tracker and clear lists, so adding a table means editing every
 * one of them.
 */
package eu.velrerio.apl.watch.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import eu.velrerio.apl.watch.core.db.server.WatchServerDao
import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import eu.velrerio.apl.watch.core.db.types.WatchDao
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class WatchRoomDb_Impl : WatchRoomDb() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to watches() share one DAO
   * instance for the life of this database object.
   */
  private val _watchDao: Lazy<WatchDao> = lazy {
    WatchDao_Impl(this)
  }

  /**
   * This field is typed as the implementation class so that server() can return
   * WatchServerDao_Impl, which narrows the declared WatchServerDao return type.
   */
  private val _watchServerDao: Lazy<WatchServerDao_Impl> = lazy {
    WatchServerDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 matches @Database. Both strings equal the value written into room_master_table
    // below, which Room reads back on open to compare schemas.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "8075020527a94dbda26363aab9967dee", "8075020527a94dbda26363aab9967dee") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The statements run in list order, so every table exists before the indices that refer to
        // it are created.
        for (_sql in CREATE_STATEMENTS) {
          connection.execSQL(_sql)
        }
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed row id means INSERT OR REPLACE overwrites the single hash row instead of
        // adding another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8075020527a94dbda26363aab9967dee')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS lets each drop succeed when the table is absent, and SQLite removes a table's
        // indices along with it.
        connection.execSQL("DROP TABLE IF EXISTS `watch_base`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_flight`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_squawk`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_aircraft`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_location`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_server_state`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_server_tombstones`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_server_sync`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_server_events`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_notification_outbox`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_server_rollups`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite keeps foreign keys off per connection unless told otherwise. Without this line,
        // deleting a watch_base row would not cascade to its watch_flight, watch_squawk,
        // watch_aircraft or watch_location row.
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      /**
       * Each owned table must exist after a migration; a missing one fails the open.
       */
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // A table counts as present when TableInfo reads at least one column for it. Column names
        // and types are not compared against CREATE_STATEMENTS.
        for (_table in listOf("watch_base", "watch_flight", "watch_squawk", "watch_aircraft", "watch_location", "watch_server_state", "watch_server_tombstones", "watch_server_sync", "watch_server_events", "watch_notification_outbox", "watch_server_rollups")) {
          val _existing: TableInfo = read(connection, _table)
          if (_existing.columns.isEmpty()) {
            // The first missing table ends the loop. If watch_location is absent, for example, the
            // message reads "Migration didn't properly handle: watch_location. Found no table."
            return RoomOpenDelegate.ValidationResult(false, "Migration didn't properly handle: " + _table + ". Found no table.")
          }
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty, so there are no shadow or view tables and only the eleven named tables
    // are observed.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Observed queries are invalidated only when one of these named tables changes, so a table
    // left out here would never trigger a refresh.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "watch_base", "watch_flight",
        "watch_squawk", "watch_aircraft", "watch_location", "watch_server_state",
        "watch_server_tombstones", "watch_server_sync", "watch_server_events",
        "watch_notification_outbox", "watch_server_rollups")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The list is always empty, which matches the empty spec set below, so schema changes rely on
    // explicit migrations.
    val migrations: MutableList<Migration> = mutableListOf()
    return migrations
  }

  public override fun clearAllTables() {
    // The true flag tells Room that foreign keys exist among these tables. The list names all
    // eleven tables, including the server sync and outbox tables.
    super.performClear(true, "watch_base", "watch_flight", "watch_squawk", "watch_aircraft",
        "watch_location", "watch_server_state", "watch_server_tombstones", "watch_server_sync",
        "watch_server_events", "watch_notification_outbox", "watch_server_rollups")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    // Each DAO's converter classes are keyed by its interface, so Room can check that every needed
    // converter has been supplied.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(WatchDao::class, WatchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchServerDao::class, WatchServerDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Both accessors return the cached lazy instance, so repeated calls share one DAO.
   */
  public override fun watches(): WatchDao = _watchDao.value

  public override fun server(): WatchServerDao_Impl = _watchServerDao.value

  /**
   * Every statement uses IF NOT EXISTS, so rerunning the list only adds missing tables and indices
   * and never changes the columns of existing ones. The location fields live in watch_base. Each
   * type table keys on the watch_base id and is deleted along with its base row.
   */
  internal companion object {
    /**
     * The tables and indices of the current schema, in creation order; a new database and the
     * drop-and-recreate migrations both run these.
     */
    internal val CREATE_STATEMENTS: List<String> = listOf(
        "CREATE TABLE IF NOT EXISTS `watch_base` (`id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `watch_type` TEXT NOT NULL, `notification_enabled` INTEGER NOT NULL, `user_note` TEXT NOT NULL, `location_latitude` REAL, `location_longitude` REAL, `location_radius` REAL, `location_min_altitude_ft` INTEGER, `location_max_altitude_ft` INTEGER, `definition_revision` INTEGER NOT NULL DEFAULT 0, `local_generation` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `watch_flight` (`id` TEXT NOT NULL, `callsign` TEXT NOT NULL, `last_aircraft_id` TEXT, `terminal_reason` TEXT, `terminal_at` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE TABLE IF NOT EXISTS `watch_squawk` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE TABLE IF NOT EXISTS `watch_aircraft` (`id` TEXT NOT NULL, `icao24` TEXT NOT NULL, `registration` TEXT, `last_registration` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE TABLE IF NOT EXISTS `watch_location` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
        "CREATE TABLE IF NOT EXISTS `watch_server_state` (`watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `server_watch_id` TEXT, `server_revision` INTEGER, `upload_state` TEXT NOT NULL, `sent_generation` INTEGER, `acked_definition_revision` INTEGER, `status` TEXT, `pause_reason` TEXT, `presence` TEXT, `event_seq` INTEGER NOT NULL DEFAULT 0, `last_seen_at` INTEGER, `last_seen_aircraft_id` TEXT, `backfill` TEXT, `last_match_seq` INTEGER, `last_match_at` INTEGER, `last_match_aircraft_ids` TEXT, `last_match_total` INTEGER, `updated_at` INTEGER NOT NULL, `last_seen_callsign` TEXT, PRIMARY KEY(`watch_id`))",
        "CREATE TABLE IF NOT EXISTS `watch_server_tombstones` (`watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `deleted_at` INTEGER NOT NULL, PRIMARY KEY(`watch_id`))",
        "CREATE TABLE IF NOT EXISTS `watch_server_sync` (`installation_id` TEXT NOT NULL, `list_revision` INTEGER, `list_state` TEXT, `event_cursor` INTEGER, `rollup_cursor` INTEGER, `phase` TEXT NOT NULL, `last_poll_at` INTEGER, `uploads_not_before` INTEGER, `events_not_before` INTEGER, `rollups_not_before` INTEGER, `poll_run_id` TEXT, `poll_run_individual` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`installation_id`))",
        "CREATE TABLE IF NOT EXISTS `watch_server_events` (`seq` INTEGER NOT NULL, `installation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `observed_at` INTEGER NOT NULL, `server_watch_id` TEXT, `watch_id` TEXT, `revision` INTEGER, `aircraft_ids` TEXT, `total_matching` INTEGER, `gap_from` INTEGER, `gap_until` INTEGER, `received_at` INTEGER NOT NULL, PRIMARY KEY(`seq`))",
        "CREATE TABLE IF NOT EXISTS `watch_notification_outbox` (`id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `watch_id` TEXT, `event_seq` INTEGER, `aircraft_ids` TEXT, `total_matching` INTEGER, `observed_at` INTEGER, `summary_count` INTEGER NOT NULL DEFAULT 0, `summary_watch_ids` TEXT, `created_at` INTEGER NOT NULL, `callsign` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `watch_server_rollups` (`server_watch_id` TEXT NOT NULL, `revision` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `source` TEXT NOT NULL, `watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `seq` INTEGER NOT NULL, `evaluation_basis` TEXT NOT NULL, `aircraft_count` INTEGER NOT NULL, `coverage` TEXT NOT NULL, `covered_minutes` INTEGER, `is_final` INTEGER NOT NULL, `last_seen_at` INTEGER, `last_seen_aircraft_id` TEXT, `last_seen_callsign` TEXT, PRIMARY KEY(`server_watch_id`, `revision`, `hour`, `source`))",
        "CREATE INDEX IF NOT EXISTS `index_watch_server_events_observed_at` ON `watch_server_events` (`observed_at`)",
        "CREATE INDEX IF NOT EXISTS `index_watch_server_events_server_watch_id_revision` ON `watch_server_events` (`server_watch_id`, `revision`)",
        "CREATE INDEX IF NOT EXISTS `index_watch_server_rollups_watch_id_hour` ON `watch_server_rollups` (`watch_id`, `hour`)",
        "CREATE INDEX IF NOT EXISTS `index_watch_server_rollups_hour` ON `watch_server_rollups` (`hour`)",
    )
  }
}
