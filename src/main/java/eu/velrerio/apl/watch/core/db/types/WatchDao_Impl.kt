/*
 * Implements WatchDao on a Room database with hand-written SQL against watch_base and its four
 * subtype tables: watch_aircraft, watch_flight, watch_squawk and watch_location. Inserts go
 * through one EntityInsertAdapter per table, each built once in init. Updates and deletes use
 * statements prepared inside the call. Reads bind their parameters, step the statement and map
 * columns by name into entities through the shared reader helpers. Every call runs inside a
 * performSuspending or createFlow block on a connection Room supplies, and statements opened here
 * are closed in finally blocks. Each subtype insert writes the base row first and the subtype row
 * second, and updateLocation likewise writes watch_base before watch_location.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.watch.core.db.WatchDatabase
import java.time.Instant
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import androidx.room.coroutines.createFlow

/**
 * All state is held in read-only fields set in init. The adapters are created once and reused for
 * every insert, and every query and write runs against the __db passed in.
 */
internal class WatchDao_Impl(
  __db: RoomDatabase,
) : WatchDao {
  /**
   * This is the one database every method reaches through performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfBaseWatchEntity: EntityInsertAdapter<BaseWatchEntity>

  private val __insertAdapterOfAircraftWatchEntity: EntityInsertAdapter<AircraftWatchEntity>

  private val __insertAdapterOfFlightWatchEntity: EntityInsertAdapter<FlightWatchEntity>

  private val __insertAdapterOfSquawkWatchEntity: EntityInsertAdapter<SquawkWatchEntity>

  private val __insertAdapterOfLocationWatchEntity: EntityInsertAdapter<LocationWatchEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE deletes any row that conflicts with a uniqueness constraint and then
    // inserts the new one. Inserting a watch whose key already exists therefore overwrites every
    // column, including user_note and both counters.
    this.__insertAdapterOfBaseWatchEntity = object : EntityInsertAdapter<BaseWatchEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watch_base` (`id`,`created_at`,`watch_type`,`notification_enabled`,`user_note`,`location_latitude`,`location_longitude`,`location_radius`,`location_min_altitude_ft`,`location_max_altitude_ft`,`definition_revision`,`local_generation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the twelve columns in the order of the column list above. created_at becomes epoch
      // milliseconds, so an Instant 1.5 ms after the epoch is stored as 1 and reads back as 1 ms.
      // notificationEnabled is stored as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: BaseWatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.createdAt.toEpochMilli())
        statement.bindText(3, entity.watchType)
        val _tmp: Int = if (entity.notificationEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpUserNote: String? = entity.userNote
        // Each nullable field binds SQL NULL instead of a default value, which keeps the IS
        // comparisons in WatchLocationExistsQuery able to tell a missing limit from zero.
        if (_tmpUserNote == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUserNote)
        }
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpLongitude)
        }
        val _tmpRadius: Float? = entity.radius
        if (_tmpRadius == null) {
          statement.bindNull(8)
        } else {
          // A Float widens to Double exactly, and the readers narrow it back with toFloat. The
          // stored radius therefore round-trips to the same Float, and exact equality in
          // WatchLocationExistsQuery can match it.
          statement.bindDouble(8, _tmpRadius.toDouble())
        }
        val _tmpMinAltitudeFt: Int? = entity.minAltitudeFt
        if (_tmpMinAltitudeFt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpMinAltitudeFt.toLong())
        }
        val _tmpMaxAltitudeFt: Int? = entity.maxAltitudeFt
        if (_tmpMaxAltitudeFt == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpMaxAltitudeFt.toLong())
        }
        // The two counters are stored exactly as given. resetObservation later increments both of
        // them in SQL.
        statement.bindLong(11, entity.definitionRevision)
        statement.bindLong(12, entity.localGeneration)
      }
    }
    // Only icao24 is required here. The two registration columns may be NULL, and
    // WatchStringUpdate fills last_registration later only while it is still NULL.
    this.__insertAdapterOfAircraftWatchEntity = object : EntityInsertAdapter<AircraftWatchEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watch_aircraft` (`id`,`icao24`,`registration`,`last_registration`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AircraftWatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.icao24)
        val _tmpRegistration: String? = entity.registration
        if (_tmpRegistration == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpRegistration)
        }
        val _tmpLastRegistration: String? = entity.lastRegistration
        if (_tmpLastRegistration == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastRegistration)
        }
      }
    }
    this.__insertAdapterOfFlightWatchEntity = object : EntityInsertAdapter<FlightWatchEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watch_flight` (`id`,`callsign`,`last_aircraft_id`,`terminal_reason`,`terminal_at`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FlightWatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.callsign)
        val _tmpLastAircraftId: String? = entity.lastAircraftId
        if (_tmpLastAircraftId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastAircraftId)
        }
        val _tmpTerminalReason: String? = entity.terminalReason
        if (_tmpTerminalReason == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTerminalReason)
        }
        // The Instant is converted before the null check, so a null terminalAt binds NULL and any
        // other value binds epoch milliseconds.
        val _tmpTerminalAt: Long? = entity.terminalAt?.toEpochMilli()
        if (_tmpTerminalAt == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpTerminalAt)
        }
      }
    }
    this.__insertAdapterOfSquawkWatchEntity = object : EntityInsertAdapter<SquawkWatchEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watch_squawk` (`id`,`code`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SquawkWatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.code)
      }
    }
    // The label binds NULL when it is absent. updateLocation later rewrites it through
    // WatchStringUpdate.
    this.__insertAdapterOfLocationWatchEntity = object : EntityInsertAdapter<LocationWatchEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watch_location` (`id`,`label`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocationWatchEntity) {
        statement.bindText(1, entity.id)
        val _tmpLabel: String? = entity.label
        if (_tmpLabel == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpLabel)
        }
      }
    }
  }

  /**
   * Writes the base row through insert() first, then the aircraft row in its own performSuspending
   * write transaction. The row id that insert() returns is not used.
   */
  public override suspend fun insertAircraftWatch(watch: BaseWatchEntity, aircraft: AircraftWatchEntity) {
    insert(watch)
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfAircraftWatchEntity.insert(_connection, aircraft)
    }
  }

  /**
   * Same order as insertAircraftWatch: the base row first, then the flight row in a separate write
   * call.
   */
  public override suspend fun insertFlightWatch(watch: BaseWatchEntity, flight: FlightWatchEntity) {
    insert(watch)
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfFlightWatchEntity.insert(_connection, flight)
    }
  }

  /**
   * Same order as insertAircraftWatch: the base row first, then the squawk row.
   */
  public override suspend fun insertSquawkWatch(watch: BaseWatchEntity, squawk: SquawkWatchEntity) {
    insert(watch)
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfSquawkWatchEntity.insert(_connection, squawk)
    }
  }

  /**
   * Same order as insertAircraftWatch: the base row first, then the location row.
   */
  public override suspend fun insertLocationWatch(watch: BaseWatchEntity, location: LocationWatchEntity) {
    insert(watch)
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLocationWatchEntity.insert(_connection, location)
    }
  }

  /**
   * Writes the five location columns of watch_base for id, then the label in watch_location, as
   * two separate write transactions. A null altitude binds NULL and clears any earlier limit. An
   * id with no row changes nothing in either table.
   */
  public override suspend fun updateLocation(
    id: String,
    latitude: Double,
    longitude: Double,
    radius: Float,
    minAltitudeFt: Int?,
    maxAltitudeFt: Int?,
    label: String,
  ) {
    performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE watch_base SET location_latitude = ?, location_longitude = ?, location_radius = ?, location_min_altitude_ft = ?, location_max_altitude_ft = ? WHERE id = ?"
      // Bind indexes follow the placeholders left to right, so id is bound last at index 6 for the
      // WHERE clause.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindDouble(_argIndex, latitude)
        _argIndex = 2
        _stmt.bindDouble(_argIndex, longitude)
        _argIndex = 3
        _stmt.bindDouble(_argIndex, radius.toDouble())
        _argIndex = 4
        if (minAltitudeFt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, minAltitudeFt.toLong())
        }
        _argIndex = 5
        if (maxAltitudeFt == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, maxAltitudeFt.toLong())
        }
        _argIndex = 6
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
    // classId 0 makes WatchStringUpdate run the watch_location label UPDATE. The Unit it returns
    // is discarded.
    performSuspending(__db, false, true, WatchStringUpdate(label, id, 0))
  }

  /**
   * Increments both counters in one statement, so they always move together: a row at
   * definition_revision 3 and local_generation 7 becomes 4 and 8. The arithmetic runs in SQL, so
   * no prior read is needed.
   */
  public override suspend fun resetObservation(id: String) {
    val _sql: String = "UPDATE watch_base SET definition_revision = definition_revision + 1, local_generation = local_generation + 1 WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setNotificationEnabled(enabled: Boolean, id: String) {
    val _sql: String = "UPDATE watch_base SET notification_enabled = ? WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Uses the same 1 or 0 encoding as the insert adapter, which the readers decode with != 0.
        _stmt.bindLong(1, if (enabled) 1L else 0L)
        _stmt.bindText(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one IN list with a placeholder per id and binds the ids in iteration order. For
   * example, a set of a and b gives "IN (?,?)" with a bound at 1 and b at 2. The statement names
   * only watch_base.
   */
  public override suspend fun delete(ids: Set<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM watch_base WHERE id IN (")
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        for (_item in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateNoteIfDifferent(id: String, note: String) {
    // Reads in a read-only call with the twelve column indexes resolved once. If no row has this
    // id, the block yields null instead of an entity.
    val watch: BaseWatchEntity? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM watch_base WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfWatchType: Int = getColumnIndexOrThrow(_stmt, "watch_type")
        val _columnIndexOfNotificationEnabled: Int = getColumnIndexOrThrow(_stmt, "notification_enabled")
        val _columnIndexOfUserNote: Int = getColumnIndexOrThrow(_stmt, "user_note")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "location_latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "location_longitude")
        val _columnIndexOfRadius: Int = getColumnIndexOrThrow(_stmt, "location_radius")
        val _columnIndexOfMinAltitudeFt: Int = getColumnIndexOrThrow(_stmt, "location_min_altitude_ft")
        val _columnIndexOfMaxAltitudeFt: Int = getColumnIndexOrThrow(_stmt, "location_max_altitude_ft")
        val _columnIndexOfDefinitionRevision: Int = getColumnIndexOrThrow(_stmt, "definition_revision")
        val _columnIndexOfLocalGeneration: Int = getColumnIndexOrThrow(_stmt, "local_generation")
        if (_stmt.step()) {
          BaseWatchEntity(
            _stmt.getText(_columnIndexOfId),
            Instant.ofEpochMilli(_stmt.getLong(_columnIndexOfCreatedAt)),
            _stmt.getText(_columnIndexOfWatchType),
            _stmt.getLong(_columnIndexOfNotificationEnabled).toInt() != 0,
            _stmt.getText(_columnIndexOfUserNote),
            if (_stmt.isNull(_columnIndexOfLatitude)) null else _stmt.getDouble(_columnIndexOfLatitude),
            if (_stmt.isNull(_columnIndexOfLongitude)) null else _stmt.getDouble(_columnIndexOfLongitude),
            if (_stmt.isNull(_columnIndexOfRadius)) null else _stmt.getDouble(_columnIndexOfRadius).toFloat(),
            if (_stmt.isNull(_columnIndexOfMinAltitudeFt)) null else _stmt.getLong(_columnIndexOfMinAltitudeFt).toInt(),
            if (_stmt.isNull(_columnIndexOfMaxAltitudeFt)) null else _stmt.getLong(_columnIndexOfMaxAltitudeFt).toInt(),
            _stmt.getLong(_columnIndexOfDefinitionRevision),
            _stmt.getLong(_columnIndexOfLocalGeneration),
          )
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
    // Both early exits pass their DEBUG message to Logging only when it has receivers. The message
    // string is built either way.
    val tag: String = WatchDatabase.TAG
    if (watch == null) {
      val logMsg = "updateNoteIfDifferent(): $id is gone, not updating."
      if (Logging.hasReceivers) {
        Logging.logInternal(Logging.Priority.DEBUG, tag, logMsg)
      }
      return
    }
    // An identical note returns before any write, so no UPDATE reaches watch_base and watches()
    // has no change to re-query for.
    if (watch.userNote == note) {
      val logMsg = "AircraftWatchEntity note is the same, not updating."
      if (Logging.hasReceivers) {
        Logging.logInternal(Logging.Priority.DEBUG, tag, logMsg)
      }
      return
    }
    // Only the note column is written, so the other columns keep their current values.
    // The update matches by id. If the row was deleted after the read, zero rows change.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE watch_base SET user_note = ? WHERE id = ?")
      try {
        _stmt.bindText(1, note)
        _stmt.bindText(2, watch.id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the inserted or replacing row, inside
   * its own write transaction.
   */
  public override suspend fun insert(watch: BaseWatchEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBaseWatchEntity.insertAndReturnId(_connection, watch)
  }

  /**
   * Runs WatchLocationExistsQuery in a read-only call. That class holds the matching rules.
   */
  public override suspend fun locationExists(
    lat: Double,
    lon: Double,
    radius: Float,
    minAltitudeFt: Int?,
    maxAltitudeFt: Int?,
  ): Boolean = performSuspending(__db, true, false, WatchLocationExistsQuery(lat, lon, radius, minAltitudeFt, maxAltitudeFt))

  /**
   * Emits every watch_base row, oldest created_at first, and re-runs the query whenever Room
   * reports a write to watch_base. Writes that touch only subtype tables produce no new list.
   */
  public override fun watches(): Flow<List<BaseWatchEntity>> {
    val _sql: String = "SELECT * FROM watch_base ORDER BY created_at ASC"
    return createFlow(__db, false, arrayOf("watch_base")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<BaseWatchEntity> = mutableListOf()
        // An empty table yields an empty list, not null. readBaseWatch looks up the column indexes
        // again for each row.
        while (_stmt.step()) {
          _result.add(readBaseWatch(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * With no ORDER BY, rows come in whatever order SQLite returns them. The flow re-emits only on
   * changes to watch_aircraft.
   */
  public override fun aircraftSubtypes(): Flow<List<AircraftWatchEntity>> {
    val _sql: String = "SELECT * FROM watch_aircraft"
    return createFlow(__db, false, arrayOf("watch_aircraft")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<AircraftWatchEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readAircraftWatch(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as watches() once, in a read-only call, and returns a single snapshot.
   */
  public override suspend fun getAll(): List<BaseWatchEntity> {
    val _sql: String = "SELECT * FROM watch_base ORDER BY created_at ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<BaseWatchEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readBaseWatch(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no watch_base row has this id. Otherwise readBaseWatch maps the first
   * matching row.
   */
  public override suspend fun getWatchEntity(id: String): BaseWatchEntity? =
      queryOne("SELECT * FROM watch_base WHERE id = ?", id) { readBaseWatch(it) }

  public override suspend fun aircraftSubtype(id: String): AircraftWatchEntity? =
      queryOne("SELECT * FROM watch_aircraft WHERE id = ?", id) { readAircraftWatch(it) }

  public override suspend fun flightSubtype(id: String): FlightWatchEntity? =
      queryOne("SELECT * FROM watch_flight WHERE id = ?", id) { _stmt ->
        val _columnIndexOfTerminalAt: Int = getColumnIndexOrThrow(_stmt, "terminal_at")
        FlightWatchEntity(
          _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "callsign")),
          textOrNull(_stmt, getColumnIndexOrThrow(_stmt, "last_aircraft_id")),
          textOrNull(_stmt, getColumnIndexOrThrow(_stmt, "terminal_reason")),
          if (_stmt.isNull(_columnIndexOfTerminalAt)) null else Instant.ofEpochMilli(_stmt.getLong(_columnIndexOfTerminalAt)),
        )
      }

  public override suspend fun squawkSubtype(id: String): SquawkWatchEntity? =
      queryOne("SELECT * FROM watch_squawk WHERE id = ?", id) { _stmt ->
        SquawkWatchEntity(
          _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "code")),
        )
      }

  public override suspend fun locationSubtype(id: String): LocationWatchEntity? =
      queryOne("SELECT * FROM watch_location WHERE id = ?", id) { _stmt ->
        LocationWatchEntity(
          _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "label")),
        )
      }

  /**
   * Runs a single-row query bound to [id]; null when no row matches.
   */
  private suspend fun <T : Any> queryOne(_sql: String, id: String, read: (SQLiteStatement) -> T): T? =
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.bindText(1, id)
          // Only the first row is passed to read. If read throws, finally still closes the
          // statement before the exception leaves performSuspending.
          if (_stmt.step()) read(_stmt) else null
        } finally {
          _stmt.close()
        }
      }

  /**
   * Checks isNull before getText, so a NULL column becomes Kotlin null and not a text value.
   */
  private fun textOrNull(_stmt: SQLiteStatement, _index: Int): String? =
      if (_stmt.isNull(_index)) null else _stmt.getText(_index)

  /**
   * Resolves each column by name on every call, so the mapping does not depend on the column order
   * of SELECT *. A missing column makes getColumnIndexOrThrow throw.
   */
  private fun readAircraftWatch(_stmt: SQLiteStatement): AircraftWatchEntity = AircraftWatchEntity(
    _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
    _stmt.getText(getColumnIndexOrThrow(_stmt, "icao24")),
    textOrNull(_stmt, getColumnIndexOrThrow(_stmt, "registration")),
    textOrNull(_stmt, getColumnIndexOrThrow(_stmt, "last_registration")),
  )

  /**
   * Maps the current row of a stepped statement. The numeric nullable columns are tested with
   * isNull first because SQLite reads NULL as 0 through getDouble and getLong, so a NULL latitude
   * must become null rather than 0.0.
   */
  private fun readBaseWatch(_stmt: SQLiteStatement): BaseWatchEntity {
    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "location_latitude")
    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "location_longitude")
    val _columnIndexOfRadius: Int = getColumnIndexOrThrow(_stmt, "location_radius")
    val _columnIndexOfMinAltitudeFt: Int = getColumnIndexOrThrow(_stmt, "location_min_altitude_ft")
    val _columnIndexOfMaxAltitudeFt: Int = getColumnIndexOrThrow(_stmt, "location_max_altitude_ft")
    return BaseWatchEntity(
      _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
      Instant.ofEpochMilli(_stmt.getLong(getColumnIndexOrThrow(_stmt, "created_at"))),
      _stmt.getText(getColumnIndexOrThrow(_stmt, "watch_type")),
      _stmt.getLong(getColumnIndexOrThrow(_stmt, "notification_enabled")).toInt() != 0,
      _stmt.getText(getColumnIndexOrThrow(_stmt, "user_note")),
      if (_stmt.isNull(_columnIndexOfLatitude)) null else _stmt.getDouble(_columnIndexOfLatitude),
      if (_stmt.isNull(_columnIndexOfLongitude)) null else _stmt.getDouble(_columnIndexOfLongitude),
      if (_stmt.isNull(_columnIndexOfRadius)) null else _stmt.getDouble(_columnIndexOfRadius).toFloat(),
      if (_stmt.isNull(_columnIndexOfMinAltitudeFt)) null else _stmt.getLong(_columnIndexOfMinAltitudeFt).toInt(),
      if (_stmt.isNull(_columnIndexOfMaxAltitudeFt)) null else _stmt.getLong(_columnIndexOfMaxAltitudeFt).toInt(),
      _stmt.getLong(getColumnIndexOrThrow(_stmt, "definition_revision")),
      _stmt.getLong(getColumnIndexOrThrow(_stmt, "local_generation")),
    )
  }

  public companion object {
    /**
     * No converters are needed because Instant and Boolean values are converted inline, to epoch
     * milliseconds and to 1 or 0.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
