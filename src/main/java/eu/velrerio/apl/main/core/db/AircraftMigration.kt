/*
 * Upgrades the SQLite schema one step per call. classId alone picks which fixed batch of DDL and
 * copy statements runs; the start and end versions only go to Room's Migration base. Statements
 * run in the order written, and later branches rely on tables made by earlier ones, as step 4
 * alters the pending_operations table from step 3. Steps 3 and 13 rebuild a table in four moves:
 * create a copy, copy the rows, drop the old table, rename the copy.
 */
package eu.velrerio.apl.main.core.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Each classId selects one schema step to run.
class AircraftMigration(
    startVersion: Int,
    endVersion: Int,
    private val classId: Int,
) : Migration(startVersion, endVersion) {

     /**
      * Room passes the database being upgraded; the branch taken ignores startVersion and
      * endVersion, so each instance must pair its versions with the matching classId.
      */
     override fun migrate(database: SupportSQLiteDatabase) {
      // Ids 0 through 13 each have a branch; any other value, negative ones included, falls to the
      // else branch that adds callsign columns.
      when (this.classId) {
         // The column is nullable with no default, so rows already cached read NULL for it.
         0 -> database.execSQL("ALTER TABLE aircraft_cache ADD COLUMN ground_track REAL")
         1 -> {
            // Both coordinates are nullable, so existing airport rows stay valid and read NULL
            // until written.
            database.execSQL("ALTER TABLE `airports` ADD COLUMN `latitude` REAL")
            database.execSQL("ALTER TABLE `airports` ADD COLUMN `longitude` REAL")
         }
         2 -> {
            database.execSQL("ALTER TABLE `airports` ADD COLUMN `catalogue_id` TEXT")
            database.execSQL("ALTER TABLE `airports` ADD COLUMN `elevation_ft` INTEGER")
            database.execSQL("ALTER TABLE `airports` ADD COLUMN `time_zone` TEXT")
         }
         3 -> {
            // Create the new table layout under a temporary name, copy rows over, then swap it in.
            val newTableSql = "CREATE TABLE IF NOT EXISTS `aircraft_cache` (`hex` TEXT NOT NULL, `source` TEXT, `registration` TEXT, `flight` TEXT, `operator` TEXT, `airframe` TEXT, `description` TEXT, `squawk` TEXT, `emergency` TEXT, `military` INTEGER NOT NULL, `ladd` INTEGER NOT NULL, `pia` INTEGER NOT NULL, `temperature_outside` INTEGER, `altitude_ft` INTEGER, `on_ground` INTEGER, `altitude_geom_ft` INTEGER, `altitude_rate` INTEGER, `speed_ground` REAL, `speed_air` INTEGER, `track` REAL, `ground_track` REAL, `location` TEXT, `message_seen_at` INTEGER, `position_seen_at` INTEGER, `fetched_at` INTEGER NOT NULL, PRIMARY KEY(`hex`))"
               .replace("`aircraft_cache`", "`aircraft_cache_new`")
            // IF NOT EXISTS means a leftover aircraft_cache_new is kept as it stands rather than
            // replaced; the replace keeps this DDL otherwise identical to the final aircraft_cache
            // layout.
            database.execSQL(newTableSql)

            // message_type becomes source, and seen_at fills both message_seen_at and fetched_at.
            // Bits of db_flags, with NULL read as 0, become the NOT NULL flags: db_flags 9 gives
            // military 1, ladd 1, pia 0. An altitude of 'ground', in any case and trimmed, gives
            // altitude_ft NULL and on_ground 1; any other text is cast, so '35000' gives 35000 and
            // on_ground NULL.
            database.execSQL(
               """
               |INSERT INTO `aircraft_cache_new` (
               |    `hex`, `source`, `registration`, `flight`, `operator`, `airframe`, `description`,
               |    `squawk`, `emergency`, `military`, `ladd`, `pia`, `temperature_outside`,
               |    `altitude_ft`, `on_ground`, `altitude_geom_ft`, `altitude_rate`, `speed_ground`,
               |    `speed_air`, `track`, `ground_track`, `location`, `message_seen_at`,
               |    `position_seen_at`, `fetched_at`
               |)
               |SELECT
               |    `hex`, `message_type`, `registration`, `flight`, `operator`, `airframe`, `description`,
               |    `squawk`, `emergency`,
               |    (COALESCE(`db_flags`, 0) & 1) != 0,
               |    (COALESCE(`db_flags`, 0) & 8) != 0,
               |    (COALESCE(`db_flags`, 0) & 4) != 0,
               |    `temperature_outside`,
               |    CASE WHEN LOWER(TRIM(`altitude`)) = 'ground' THEN NULL ELSE CAST(`altitude` AS INTEGER) END,
               |    CASE WHEN LOWER(TRIM(`altitude`)) = 'ground' THEN 1 ELSE NULL END,
               |    NULL, `altitude_rate`, `speed_ground`, `speed_air`, `track`, `ground_track`,
               |    `location`, `seen_at`, NULL, `seen_at`
               |FROM `aircraft_cache`
            """.trimMargin()
            )
            // The old table is dropped before the rename because the target name must be free.
            database.execSQL("DROP TABLE `aircraft_cache`")
            database.execSQL("ALTER TABLE `aircraft_cache_new` RENAME TO `aircraft_cache`")

            // Created without owner_revisions; step 4 adds that column.
            database.execSQL("CREATE TABLE IF NOT EXISTS `pending_operations` (`operation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `request_json` TEXT NOT NULL, `owner_ids` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `result_json` TEXT, PRIMARY KEY(`operation_id`))")
         }
         4 -> {
            // Nullable, so operations queued before this step read NULL.
            database.execSQL("ALTER TABLE `pending_operations` ADD COLUMN `owner_revisions` TEXT")
         }
         5 -> {
            database.execSQL("ALTER TABLE `aircraft_cache` ADD COLUMN `airline_designator` TEXT")
            database.execSQL("ALTER TABLE `aircraft_cache` ADD COLUMN `airline_name` TEXT")
         }
         6 -> {
            // Each watch_location row shares its id with a watch_base row, and deleting that
            // watch_base row deletes the location too while SQLite foreign key enforcement is on.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_location` (\n                        `id` TEXT NOT NULL,\n                        `label` TEXT NOT NULL,\n                        PRIMARY KEY(`id`),\n                        FOREIGN KEY(`id`) REFERENCES `watch_base`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE\n                    )")
            database.execSQL("ALTER TABLE `watch_checks` ADD COLUMN `seen_hexes` TEXT")
         }
         7 -> {
            // The composite index serves lookups by watch_id ranged or ordered by checked_at; the
            // second covers queries on checked_at alone, which the composite cannot serve since
            // checked_at is not its leading column.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_checks_watch_id_checked_at` ON `watch_checks` (`watch_id`, `checked_at`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_checks_checked_at` ON `watch_checks` (`checked_at`)")
         }
         8 -> {
            // All four columns are nullable, so existing watches and checks read NULL until set.
            database.execSQL("ALTER TABLE `watch_base` ADD COLUMN `last_check_at` INTEGER")
            database.execSQL("ALTER TABLE `watch_base` ADD COLUMN `last_check_outcome` TEXT")
            database.execSQL("ALTER TABLE `watch_base` ADD COLUMN `last_check_reason` TEXT")
            database.execSQL("ALTER TABLE `watch_checks` ADD COLUMN `operation_id` TEXT")
         }
         9 -> {
            // SQLite rejects ADD COLUMN NOT NULL without a non-null default, so DEFAULT 0 is
            // required and every existing watch starts at revision 0.
            database.execSQL("ALTER TABLE `watch_base` ADD COLUMN `definition_revision` INTEGER NOT NULL DEFAULT 0")

            // The (watch_id, hour) key allows one row per watch per hour; the hour index serves
            // queries that do not filter by watch.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_history_hours` (`watch_id` TEXT NOT NULL, `hour` INTEGER NOT NULL, `aircraft_count` INTEGER NOT NULL, `coverage` TEXT NOT NULL, `is_final` INTEGER NOT NULL, PRIMARY KEY(`watch_id`, `hour`))")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_history_hours_hour` ON `watch_history_hours` (`hour`)")

            // One sync row per watch; next_eligible_at, backoff_step and updated_at are NOT NULL
            // without defaults, so inserts must supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_history_sync` (`watch_id` TEXT NOT NULL, `definition_revision` INTEGER NOT NULL, `window_from` INTEGER, `window_until` INTEGER, `cursor_json` TEXT, `last_seen_at` INTEGER, `last_seen_aircraft_id` TEXT, `evaluation_basis` TEXT, `restricted_tier` TEXT, `next_eligible_at` INTEGER NOT NULL, `backoff_step` INTEGER NOT NULL, `last_pass_at` INTEGER, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`watch_id`))")
            // Keyed by operation_id, so each operation can be recorded only once.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_history_applied` (`operation_id` TEXT NOT NULL, `applied_at` INTEGER NOT NULL, PRIMARY KEY(`operation_id`))")
         }
         10 -> database.execSQL("ALTER TABLE `watch_aircraft` ADD COLUMN `last_registration` TEXT")
         11 -> {
            // Same rule as definition_revision: NOT NULL needs DEFAULT 0, which every existing
            // watch receives.
            database.execSQL("ALTER TABLE `watch_base` ADD COLUMN `local_generation` INTEGER NOT NULL DEFAULT 0")

            // One server state row per local watch_id; event_seq defaults to 0, while
            // installation_id, upload_state and updated_at must be given.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_server_state` (`watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `server_watch_id` TEXT, `server_revision` INTEGER, `upload_state` TEXT NOT NULL, `sent_generation` INTEGER, `acked_definition_revision` INTEGER, `status` TEXT, `pause_reason` TEXT, `presence` TEXT, `event_seq` INTEGER NOT NULL DEFAULT 0, `last_seen_at` INTEGER, `last_seen_aircraft_id` TEXT, `backfill` TEXT, `last_match_seq` INTEGER, `last_match_at` INTEGER, `last_match_aircraft_ids` TEXT, `last_match_total` INTEGER, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`watch_id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_server_tombstones` (`watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `deleted_at` INTEGER NOT NULL, PRIMARY KEY(`watch_id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_server_sync` (`installation_id` TEXT NOT NULL, `list_revision` INTEGER, `list_state` TEXT, `event_cursor` INTEGER, `rollup_cursor` INTEGER, `phase` TEXT NOT NULL, `last_poll_at` INTEGER, `uploads_not_before` INTEGER, `events_not_before` INTEGER, `rollups_not_before` INTEGER, `poll_run_id` TEXT, `poll_run_individual` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`installation_id`))")
            // Events are keyed by seq alone, so a second event with the same seq is rejected; the
            // two indexes serve lookups by time and by server watch and revision.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_server_events` (`seq` INTEGER NOT NULL, `installation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `observed_at` INTEGER NOT NULL, `server_watch_id` TEXT, `watch_id` TEXT, `revision` INTEGER, `aircraft_ids` TEXT, `total_matching` INTEGER, `gap_from` INTEGER, `gap_until` INTEGER, `received_at` INTEGER NOT NULL, PRIMARY KEY(`seq`))")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_server_events_observed_at` ON `watch_server_events` (`observed_at`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_server_events_server_watch_id_revision` ON `watch_server_events` (`server_watch_id`, `revision`)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_notification_outbox` (`id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `watch_id` TEXT, `event_seq` INTEGER, `aircraft_ids` TEXT, `total_matching` INTEGER, `observed_at` INTEGER, `summary_count` INTEGER NOT NULL DEFAULT 0, `summary_watch_ids` TEXT, `created_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // One rollup per server watch, revision, hour and source; the indexes serve lookups by
            // local watch and hour, and by hour alone.
            database.execSQL("CREATE TABLE IF NOT EXISTS `watch_server_rollups` (`server_watch_id` TEXT NOT NULL, `revision` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `source` TEXT NOT NULL, `watch_id` TEXT NOT NULL, `installation_id` TEXT NOT NULL, `seq` INTEGER NOT NULL, `evaluation_basis` TEXT NOT NULL, `aircraft_count` INTEGER NOT NULL, `coverage` TEXT NOT NULL, `covered_minutes` INTEGER, `is_final` INTEGER NOT NULL, `last_seen_at` INTEGER, `last_seen_aircraft_id` TEXT, PRIMARY KEY(`server_watch_id`, `revision`, `hour`, `source`))")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_server_rollups_watch_id_hour` ON `watch_server_rollups` (`watch_id`, `hour`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_server_rollups_hour` ON `watch_server_rollups` (`hour`)")
         }
         12 -> database.execSQL("ALTER TABLE `watch_checks` ADD COLUMN `imported` INTEGER NOT NULL DEFAULT 0")
         13 -> {
            // IF EXISTS keeps the step from failing where a table was never created; all rows and
            // indexes of these four tables are discarded.
            database.execSQL("DROP TABLE IF EXISTS `watch_checks`")
            database.execSQL("DROP TABLE IF EXISTS `watch_history_hours`")
            database.execSQL("DROP TABLE IF EXISTS `watch_history_sync`")
            database.execSQL("DROP TABLE IF EXISTS `watch_history_applied`")

            // The rebuilt watch_base adds the two location altitude bounds and leaves out the
            // three last_check columns that step 8 added.
            database.execSQL("CREATE TABLE IF NOT EXISTS `_new_watch_base` (`id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `type` TEXT NOT NULL, `notification_enabled` INTEGER NOT NULL, `user_note` TEXT NOT NULL, `location_latitude` REAL, `location_longitude` REAL, `location_radius` REAL, `location_min_altitude_ft` INTEGER, `location_max_altitude_ft` INTEGER, `definition_revision` INTEGER NOT NULL DEFAULT 0, `local_generation` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
            // The altitude bounds are not in the column list, so every copied watch gets NULL for
            // them.
            database.execSQL("INSERT INTO `_new_watch_base` (`id`, `created_at`, `type`, `notification_enabled`, `user_note`, `location_latitude`, `location_longitude`, `location_radius`, `definition_revision`, `local_generation`) SELECT `id`, `created_at`, `type`, `notification_enabled`, `user_note`, `location_latitude`, `location_longitude`, `location_radius`, `definition_revision`, `local_generation` FROM `watch_base`")
            database.execSQL("DROP TABLE `watch_base`")
            // After the rename, statements naming watch_base reach the rebuilt layout.
            database.execSQL("ALTER TABLE `_new_watch_base` RENAME TO `watch_base`")
         }
         else -> {
            // Nullable callsign columns for watch server state, rollups and the notification outbox.
            database.execSQL("ALTER TABLE `watch_server_state` ADD COLUMN `last_seen_callsign` TEXT")
            database.execSQL("ALTER TABLE `watch_server_rollups` ADD COLUMN `last_seen_callsign` TEXT")
            database.execSQL("ALTER TABLE `watch_notification_outbox` ADD COLUMN `callsign` TEXT")
         }
      }
  }


}
