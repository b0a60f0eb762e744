package eu.velrerio.apl.common.flight.db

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
class FlightRoomDb_Impl : FlightRoomDb() {
  private val _flightRouteDao: Lazy<FlightRouteDao> = lazy {
    FlightRouteDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "de084df610ac3a2566b9dacd6a8b5164", "7965700b9bd58713c1186bf7d794e19a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `airports` (`icao_code` TEXT NOT NULL, `iata_code` TEXT, `name` TEXT, `country` TEXT, `latitude` REAL, `longitude` REAL, `catalogue_id` TEXT, `elevation_ft` INTEGER, `time_zone` TEXT, PRIMARY KEY(`icao_code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `route_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aircraft_hex` TEXT NOT NULL, `callsign` TEXT NOT NULL, `origin_icao` TEXT, `destination_icao` TEXT, `seen_at` INTEGER NOT NULL, `fetched_at` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7965700b9bd58713c1186bf7d794e19a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `airports`")
        connection.execSQL("DROP TABLE IF EXISTS `route_cache`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAirports: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAirports.put("icao_code", TableInfo.Column("icao_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("iata_code", TableInfo.Column("iata_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("country", TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("catalogue_id", TableInfo.Column("catalogue_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("elevation_ft", TableInfo.Column("elevation_ft", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAirports.put("time_zone", TableInfo.Column("time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAirports: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAirports: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAirports: TableInfo = TableInfo("airports", _columnsAirports, _foreignKeysAirports, _indicesAirports)
        val _existingAirports: TableInfo = read(connection, "airports")
        if (!_infoAirports.equals(_existingAirports)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |airports(eu.velrerio.apl.common.flight.db.AirportEntity).
              | Expected:
              |""".trimMargin() + _infoAirports + """
              |
              | Found:
              |""".trimMargin() + _existingAirports)
        }
        val _columnsRouteCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRouteCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("aircraft_hex", TableInfo.Column("aircraft_hex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("callsign", TableInfo.Column("callsign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("origin_icao", TableInfo.Column("origin_icao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("destination_icao", TableInfo.Column("destination_icao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("seen_at", TableInfo.Column("seen_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRouteCache.put("fetched_at", TableInfo.Column("fetched_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRouteCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRouteCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRouteCache: TableInfo = TableInfo("route_cache", _columnsRouteCache, _foreignKeysRouteCache, _indicesRouteCache)
        val _existingRouteCache: TableInfo = read(connection, "route_cache")
        if (!_infoRouteCache.equals(_existingRouteCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |route_cache(eu.velrerio.apl.common.flight.db.FlightRouteEntity).
              | Expected:
              |""".trimMargin() + _infoRouteCache + """
              |
              | Found:
              |""".trimMargin() + _existingRouteCache)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "airports", "route_cache")
  }

  public override fun clearAllTables() {
    super.performClear(false, "airports", "route_cache")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(FlightRouteDao::class, FlightRouteDao_Impl.getRequiredConverters())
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

  public override fun routes(): FlightRouteDao = _flightRouteDao.value
}
