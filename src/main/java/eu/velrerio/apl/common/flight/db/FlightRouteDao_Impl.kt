package eu.velrerio.apl.common.flight.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import eu.velrerio.apl.main.core.db.Converters
import java.time.Instant
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class FlightRouteDao_Impl(
  __db: RoomDatabase,
) : FlightRouteDao {
  private val __db: RoomDatabase

  val __insertAdapterOfFlightRouteEntity: EntityInsertAdapter<FlightRouteEntity>

  private val __converters: Converters = Converters()
  init {
    this.__db = __db
    this.__insertAdapterOfFlightRouteEntity = object : EntityInsertAdapter<FlightRouteEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `route_cache` (`id`,`aircraft_hex`,`callsign`,`origin_icao`,`destination_icao`,`seen_at`,`fetched_at`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FlightRouteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.aircraftHex)
        statement.bindText(3, entity.callsign)
        val _tmpOriginIcao: String? = entity.originIcao
        if (_tmpOriginIcao == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOriginIcao)
        }
        val _tmpDestinationIcao: String? = entity.destinationIcao
        if (_tmpDestinationIcao == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDestinationIcao)
        }
        val _tmp: Long? = __converters.toValue(entity.seenAt)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        val _tmp_1: Long? = __converters.toValue(entity.fetchedAt)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1)
        }
      }
    }
  }

  public override suspend fun insert(route: FlightRouteEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFlightRouteEntity.insert(_connection, route)
  }

  public override suspend fun latestFor(aircraftHex: String): FlightRouteEntity? {
    val _sql: String = "SELECT * FROM route_cache WHERE aircraft_hex = ? ORDER BY seen_at DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, aircraftHex)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAircraftHex: Int = getColumnIndexOrThrow(_stmt, "aircraft_hex")
        val _columnIndexOfCallsign: Int = getColumnIndexOrThrow(_stmt, "callsign")
        val _columnIndexOfOriginIcao: Int = getColumnIndexOrThrow(_stmt, "origin_icao")
        val _columnIndexOfDestinationIcao: Int = getColumnIndexOrThrow(_stmt, "destination_icao")
        val _columnIndexOfSeenAt: Int = getColumnIndexOrThrow(_stmt, "seen_at")
        val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetched_at")
        val _result: FlightRouteEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAircraftHex: String
          _tmpAircraftHex = _stmt.getText(_columnIndexOfAircraftHex)
          val _tmpCallsign: String
          _tmpCallsign = _stmt.getText(_columnIndexOfCallsign)
          val _tmpOriginIcao: String?
          if (_stmt.isNull(_columnIndexOfOriginIcao)) {
            _tmpOriginIcao = null
          } else {
            _tmpOriginIcao = _stmt.getText(_columnIndexOfOriginIcao)
          }
          val _tmpDestinationIcao: String?
          if (_stmt.isNull(_columnIndexOfDestinationIcao)) {
            _tmpDestinationIcao = null
          } else {
            _tmpDestinationIcao = _stmt.getText(_columnIndexOfDestinationIcao)
          }
          val _tmpSeenAt: Instant
          _tmpSeenAt = __converters.fromValue(if (_stmt.isNull(_columnIndexOfSeenAt)) null
              else _stmt.getLong(_columnIndexOfSeenAt))
              ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
          val _tmpFetchedAt: Instant
          _tmpFetchedAt = __converters.fromValue(if (_stmt.isNull(_columnIndexOfFetchedAt)) null
              else _stmt.getLong(_columnIndexOfFetchedAt))
              ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
          _result =
              FlightRouteEntity(id = _tmpId, aircraftHex = _tmpAircraftHex, callsign =
                  _tmpCallsign, originIcao = _tmpOriginIcao, destinationIcao = _tmpDestinationIcao,
                  seenAt = _tmpSeenAt, fetchedAt = _tmpFetchedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun addAirport(icaoCode: String) {
    val _sql: String = "INSERT OR IGNORE INTO airports (icao_code) VALUES (?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, icaoCode)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun airport(icaoCode: String): AirportEntity? {
    val _sql: String = "SELECT * FROM airports WHERE icao_code = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, icaoCode)
        val _columnIndexOfIcaoCode: Int = getColumnIndexOrThrow(_stmt, "icao_code")
        val _columnIndexOfIataCode: Int = getColumnIndexOrThrow(_stmt, "iata_code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfCatalogueId: Int = getColumnIndexOrThrow(_stmt, "catalogue_id")
        val _columnIndexOfElevationFt: Int = getColumnIndexOrThrow(_stmt, "elevation_ft")
        val _columnIndexOfTimeZone: Int = getColumnIndexOrThrow(_stmt, "time_zone")
        val _result: AirportEntity?
        if (_stmt.step()) {
          _result =
              AirportEntity(
                  icaoCode = _stmt.getText(_columnIndexOfIcaoCode),
                  iataCode = if (_stmt.isNull(_columnIndexOfIataCode)) null else _stmt.getText(_columnIndexOfIataCode),
                  name = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName),
                  country = if (_stmt.isNull(_columnIndexOfCountry)) null else _stmt.getText(_columnIndexOfCountry),
                  latitude = if (_stmt.isNull(_columnIndexOfLatitude)) null else _stmt.getDouble(_columnIndexOfLatitude),
                  longitude = if (_stmt.isNull(_columnIndexOfLongitude)) null else _stmt.getDouble(_columnIndexOfLongitude),
                  catalogueId = if (_stmt.isNull(_columnIndexOfCatalogueId)) null else _stmt.getText(_columnIndexOfCatalogueId),
                  elevationFt = if (_stmt.isNull(_columnIndexOfElevationFt)) null else _stmt.getLong(_columnIndexOfElevationFt).toInt(),
                  timeZone = if (_stmt.isNull(_columnIndexOfTimeZone)) null else _stmt.getText(_columnIndexOfTimeZone),
              )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  public override suspend fun describeAirport(
    iataCode: String?,
    name: String?,
    country: String?,
    latitude: Double?,
    longitude: Double?,
    catalogueId: String?,
    elevationFt: Int?,
    timeZone: String?,
    icaoCode: String,
  ) {
    val _sql: String = "UPDATE airports SET iata_code = ?, name = ?, country = ?, latitude = ?, longitude = ?, catalogue_id = ?, elevation_ft = ?, time_zone = ? WHERE icao_code = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _texts: List<String?> = listOf(iataCode, name, country)
        for ((_i, _value) in _texts.withIndex()) {
          if (_value == null) _stmt.bindNull(_i + 1) else _stmt.bindText(_i + 1, _value)
        }
        if (latitude == null) _stmt.bindNull(4) else _stmt.bindDouble(4, latitude)
        if (longitude == null) _stmt.bindNull(5) else _stmt.bindDouble(5, longitude)
        if (catalogueId == null) _stmt.bindNull(6) else _stmt.bindText(6, catalogueId)
        if (elevationFt == null) _stmt.bindNull(7) else _stmt.bindLong(7, elevationFt.toLong())
        if (timeZone == null) _stmt.bindNull(8) else _stmt.bindText(8, timeZone)
        _stmt.bindText(9, icaoCode)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
