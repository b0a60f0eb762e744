package eu.velrerio.apl.main.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AircraftRoomDb_Impl : AircraftRoomDb() {
  private val _cachedAircraftDao: Lazy<CachedAircraftDao> = lazy {
    CachedAircraftDao_Impl(this)
  }

  private val _pendingOperationDao: Lazy<PendingOperationDao> = lazy {
    PendingOperationDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
        "807aa364384070a4184f8e4595427b58", "9c8858b963b111791f36e8d43d137c07") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `aircraft_cache` (`hex` TEXT NOT NULL, `source` TEXT, `registration` TEXT, `flight` TEXT, `operator` TEXT, `airframe` TEXT, `description` TEXT, `squawk` TEXT, `emergency` TEXT, `military` INTEGER NOT NULL, `ladd` INTEGER NOT NULL, `pia` INTEGER NOT NULL, `temperature_outside` INTEGER, `altitude_ft` INTEGER, `on_ground` INTEGER, `altitude_geom_ft` INTEGER, `altitude_rate` INTEGER, `speed_ground` REAL, `speed_air` INTEGER, `track` REAL, `ground_track` REAL, `location` TEXT, `message_seen_at` INTEGER, `position_seen_at` INTEGER, `fetched_at` INTEGER NOT NULL, `airline_designator` TEXT, `airline_name` TEXT, PRIMARY KEY(`hex`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_operations` (`operation_id` TEXT NOT NULL, `kind` TEXT NOT NULL, `request_json` TEXT NOT NULL, `owner_ids` TEXT NOT NULL, `owner_revisions` TEXT, `created_at` INTEGER NOT NULL, `result_json` TEXT, PRIMARY KEY(`operation_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c8858b963b111791f36e8d43d137c07')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `aircraft_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_operations`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAircraftCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAircraftCache.put("hex", TableInfo.Column("hex", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("registration", TableInfo.Column("registration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("flight", TableInfo.Column("flight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("operator", TableInfo.Column("operator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("airframe", TableInfo.Column("airframe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("squawk", TableInfo.Column("squawk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("emergency", TableInfo.Column("emergency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("military", TableInfo.Column("military", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("ladd", TableInfo.Column("ladd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("pia", TableInfo.Column("pia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("temperature_outside", TableInfo.Column("temperature_outside", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("altitude_ft", TableInfo.Column("altitude_ft", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("on_ground", TableInfo.Column("on_ground", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("altitude_geom_ft", TableInfo.Column("altitude_geom_ft", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("altitude_rate", TableInfo.Column("altitude_rate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("speed_ground", TableInfo.Column("speed_ground", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("speed_air", TableInfo.Column("speed_air", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("track", TableInfo.Column("track", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("ground_track", TableInfo.Column("ground_track", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("location", TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("message_seen_at", TableInfo.Column("message_seen_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("position_seen_at", TableInfo.Column("position_seen_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("fetched_at", TableInfo.Column("fetched_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("airline_designator", TableInfo.Column("airline_designator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAircraftCache.put("airline_name", TableInfo.Column("airline_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAircraftCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAircraftCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAircraftCache: TableInfo = TableInfo("aircraft_cache", _columnsAircraftCache, _foreignKeysAircraftCache, _indicesAircraftCache)
        val _existingAircraftCache: TableInfo = read(connection, "aircraft_cache")
        if (!_infoAircraftCache.equals(_existingAircraftCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |aircraft_cache(eu.velrerio.apl.main.core.db.CachedAircraftEntity).
              | Expected:
              |""".trimMargin() + _infoAircraftCache + """
              |
              | Found:
              |""".trimMargin() + _existingAircraftCache)
        }
        val _columnsPendingOperations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingOperations.put("operation_id", TableInfo.Column("operation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("request_json", TableInfo.Column("request_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("owner_ids", TableInfo.Column("owner_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("owner_revisions", TableInfo.Column("owner_revisions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingOperations.put("result_json", TableInfo.Column("result_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingOperations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingOperations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingOperations: TableInfo = TableInfo("pending_operations", _columnsPendingOperations, _foreignKeysPendingOperations, _indicesPendingOperations)
        val _existingPendingOperations: TableInfo = read(connection, "pending_operations")
        if (!_infoPendingOperations.equals(_existingPendingOperations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_operations(eu.velrerio.apl.main.core.db.PendingOperationEntity).
              | Expected:
              |""".trimMargin() + _infoPendingOperations + """
              |
              | Found:
              |""".trimMargin() + _existingPendingOperations)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "aircraft_cache",
        "pending_operations")
  }

  public override fun clearAllTables() {
    super.performClear(false, "aircraft_cache", "pending_operations")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CachedAircraftDao::class, CachedAircraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingOperationDao::class,
        PendingOperationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun aircraft(): CachedAircraftDao = _cachedAircraftDao.value

  public override fun pendingOperations(): PendingOperationDao = _pendingOperationDao.value
}
