/*
 * Reads, writes and prunes cached aircraft rows in the aircraft_cache table through Room's
 * connection API. Both upsert methods first fetch the stored rows for the incoming hexes with
 * byHexes. They keep only entries that are new or whose message time is not older, merge the
 * stored position back in through keepingPositionOf, and hand the kept entries to the shared
 * INSERT OR REPLACE adapter. upsertKeepingReference also fills four reference fields from the
 * stored row when the incoming ones are null. Instants and the location pass through one
 * Converters instance on both binding and reading, so the two directions must stay in step.
 */
package eu.velrerio.apl.main.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.time.Instant
import kotlin.reflect.KClass

@Suppress("unused")
class CachedAircraftDao_Impl(
    val __db: RoomDatabase
) : CachedAircraftDao {
    /**
     * Built once in init and reused by both upsert methods; its createQuery and bind together
     * define the column order, so a column added to one must be added to the other at the same
     * position.
     */
    val __insertAdapterOfCachedAircraftEntity: EntityInsertAdapter<CachedAircraftEntity>

    /**
     * Shared by bind and byHexes, so an Instant or location written with toValue or fromLocation
     * is read back with fromValue or toLocation from the same instance.
     */
    private val __converters: Converters = Converters()

    init {
        this.__insertAdapterOfCachedAircraftEntity = object : EntityInsertAdapter<CachedAircraftEntity>() {
            // INSERT OR REPLACE overwrites the row an incoming one conflicts with; the 27
            // placeholders are bound by position, in the column order listed here.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `aircraft_cache` (`hex`,`registration`,`operator`,`airframe`,`description`,`message_seen_at`,`fetched_at`,`ground_track`,`location`,`track`,`position_seen_at`,`altitude_ft`,`speed_air`,`military`,`source`,`flight`,`airline_designator`,`airline_name`,`squawk`,`emergency`,`ladd`,`pia`,`temperature_outside`,`on_ground`,`altitude_geom_ft`,`altitude_rate`,`speed_ground`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Called once per entity by insert; each nullable field is bound as SQL NULL when
            // absent, so a cleared value overwrites the stored one rather than keeping it.
            protected override fun bind(statement: SQLiteStatement, entity: CachedAircraftEntity) {
                // hex is non-null and bound without a check; it is also the key that byHexes and
                // the upsert methods match on.
                statement.bindText(1, entity.hex)
                val _tmpRegistration = entity.registration
                if (_tmpRegistration == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpRegistration)
                }
                val _tmpOperator = entity.operator
                if (_tmpOperator == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpOperator)
                }
                val _tmpAirframe = entity.airframe
                if (_tmpAirframe == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpAirframe)
                }
                val _tmpDescription = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpDescription)
                }
                val _tmp = entity.messageSeenAt
                // The converter only runs for a present Instant; its Long result is bound as an
                // integer, and a null from either step ends as NULL in column 6.
                val _tmpConverted_messageSeenAt = if (_tmp == null) {
                    null
                } else {
                    __converters.toValue(_tmp)
                }
                if (_tmpConverted_messageSeenAt == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpConverted_messageSeenAt)
                }
                // fetched_at must hold a value: checkNotNull throws IllegalStateException if the
                // converter returns null, and byHexes relies on this when it reads the column
                // back.
                statement.bindLong(7, checkNotNull(__converters.toValue(entity.fetchedAt)))
                // groundTrackDeg and speedGround are Floats widened to Double for storage and narrowed
                // back with toFloat when read.
                entity.groundTrackDeg?.let { statement.bindDouble(8, it.toDouble()) } ?: run { statement.bindNull(8) }
                __converters.fromLocation(entity.location)?.let { statement.bindText(9, it) } ?: run { statement.bindNull(9) }
                // trackDeg is already a Double and is bound as is, unlike groundTrackDeg at column
                // 8.
                entity.trackDeg?.let { statement.bindDouble(10, it) } ?: run { statement.bindNull(10) }
                val _tmp_1 = entity.positionSeenAt
                val _tmpConverted_positionSeenAt = if (_tmp_1 == null) {
                    null
                } else {
                    __converters.toValue(_tmp_1)
                }
                if (_tmpConverted_positionSeenAt == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpConverted_positionSeenAt)
                }
                // Int fields are widened to Long for binding; byHexes narrows them back with
                // toInt, so values round-trip unchanged.
                entity.altitudeFt?.let { statement.bindLong(12, it.toLong()) } ?: run { statement.bindNull(12) }
                entity.speedAir?.let { statement.bindLong(13, it.toLong()) } ?: run { statement.bindNull(13) }
                // Non-null booleans are stored as 1 or 0; reading treats any non-zero value as
                // true.
                statement.bindLong(14, if (entity.military) 1L else 0L)
                entity.source?.let { statement.bindText(15, it) } ?: run { statement.bindNull(15) }
                entity.flight?.let { statement.bindText(16, it) } ?: run { statement.bindNull(16) }
                entity.airlineDesignator?.let { statement.bindText(17, it) } ?: run { statement.bindNull(17) }
                entity.airlineName?.let { statement.bindText(18, it) } ?: run { statement.bindNull(18) }
                entity.squawk?.let { statement.bindText(19, it) } ?: run { statement.bindNull(19) }
                entity.emergency?.let { statement.bindText(20, it) } ?: run { statement.bindNull(20) }
                statement.bindLong(21, if (entity.ladd) 1L else 0L)
                statement.bindLong(22, if (entity.pia) 1L else 0L)
                entity.temperatureOutside?.let { statement.bindLong(23, it.toLong()) } ?: run { statement.bindNull(23) }
                // onGround has three states: true as 1, false as 0 and unknown as NULL, and
                // byHexes reads them back the same way.
                entity.onGround?.let { statement.bindLong(24, if (it) 1L else 0L) } ?: run { statement.bindNull(24) }
                entity.altitudeGeomFt?.let { statement.bindLong(25, it.toLong()) } ?: run { statement.bindNull(25) }
                entity.altitudeRate?.let { statement.bindLong(26, it.toLong()) } ?: run { statement.bindNull(26) }
                entity.speedGround?.let { statement.bindDouble(27, it.toDouble()) } ?: run { statement.bindNull(27) }
            }
        }
    }

    /**
     * Returns the stored rows whose hex appears in hexes, in the order SQLite returns them rather
     * than the order of the list; hexes with no row are simply absent from the result.
     */
    public override suspend fun byHexes(hexes: List<String>): List<CachedAircraftEntity> {
        // SQLite parameters are 1-based, so binding starts at index 1 and advances once per hex.
        var _stmtcnt = 1
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM aircraft_cache WHERE hex IN (")
        val _inputSize = hexes.size
        // One placeholder per hex; for example hexes of ["a", "b"] gives IN (?,?), bound as 1 =
        // "a" and 2 = "b".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        // Runs as a read-only access without a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                for (_item in hexes) {
                    _stmt.bindText(_stmtcnt, _item)
                    _stmtcnt++
                }
                // Column positions are looked up once before stepping; a missing column throws
                // instead of reading the wrong one.
                val _columnIndexOfHex = getColumnIndexOrThrow(_stmt, "hex")
                val _columnIndexOfRegistration = getColumnIndexOrThrow(_stmt, "registration")
                val _columnIndexOfOperator = getColumnIndexOrThrow(_stmt, "operator")
                val _columnIndexOfAirframe = getColumnIndexOrThrow(_stmt, "airframe")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfMessageSeenAt = getColumnIndexOrThrow(_stmt, "message_seen_at")
                val _columnIndexOfFetchedAt = getColumnIndexOrThrow(_stmt, "fetched_at")
                val _columnIndexOfGroundTrack = getColumnIndexOrThrow(_stmt, "ground_track")
                val _columnIndexOfLocation = getColumnIndexOrThrow(_stmt, "location")
                val _columnIndexOfTrack = getColumnIndexOrThrow(_stmt, "track")
                val _columnIndexOfPositionSeenAt = getColumnIndexOrThrow(_stmt, "position_seen_at")
                val _columnIndexOfAltitudeFt = getColumnIndexOrThrow(_stmt, "altitude_ft")
                val _columnIndexOfSpeedAir = getColumnIndexOrThrow(_stmt, "speed_air")
                val _columnIndexOfMilitary = getColumnIndexOrThrow(_stmt, "military")
                val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source")
                val _columnIndexOfFlight = getColumnIndexOrThrow(_stmt, "flight")
                val _columnIndexOfAirlineDesignator = getColumnIndexOrThrow(_stmt, "airline_designator")
                val _columnIndexOfAirlineName = getColumnIndexOrThrow(_stmt, "airline_name")
                val _columnIndexOfSquawk = getColumnIndexOrThrow(_stmt, "squawk")
                val _columnIndexOfEmergency = getColumnIndexOrThrow(_stmt, "emergency")
                val _columnIndexOfLadd = getColumnIndexOrThrow(_stmt, "ladd")
                val _columnIndexOfPia = getColumnIndexOrThrow(_stmt, "pia")
                val _columnIndexOfTemperatureOutside = getColumnIndexOrThrow(_stmt, "temperature_outside")
                val _columnIndexOfOnGround = getColumnIndexOrThrow(_stmt, "on_ground")
                val _columnIndexOfAltitudeGeomFt = getColumnIndexOrThrow(_stmt, "altitude_geom_ft")
                val _columnIndexOfAltitudeRate = getColumnIndexOrThrow(_stmt, "altitude_rate")
                val _columnIndexOfSpeedGround = getColumnIndexOrThrow(_stmt, "speed_ground")
                val _result = mutableListOf<CachedAircraftEntity>()
                while (_stmt.step()) {
                    val _item_1: CachedAircraftEntity
                    val _tmpHex: String
                    // hex is read without a null check, matching its non-null binding on insert.
                    _tmpHex = _stmt.getText(_columnIndexOfHex)
                    val _tmpRegistration: String?
                    if (_stmt.isNull(_columnIndexOfRegistration)) {
                        _tmpRegistration = null
                    } else {
                        _tmpRegistration = _stmt.getText(_columnIndexOfRegistration)
                    }
                    val _tmpOperator: String?
                    if (_stmt.isNull(_columnIndexOfOperator)) {
                        _tmpOperator = null
                    } else {
                        _tmpOperator = _stmt.getText(_columnIndexOfOperator)
                    }
                    val _tmpAirframe: String?
                    if (_stmt.isNull(_columnIndexOfAirframe)) {
                        _tmpAirframe = null
                    } else {
                        _tmpAirframe = _stmt.getText(_columnIndexOfAirframe)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpMessageSeenAt: Instant?
                    if (_stmt.isNull(_columnIndexOfMessageSeenAt)) {
                        _tmpMessageSeenAt = null
                    } else {
                        val _tmp: Long
                        _tmp = _stmt.getLong(_columnIndexOfMessageSeenAt)
                        _tmpMessageSeenAt = __converters.fromValue(_tmp)
                    }
                    val _tmpFetchedAt: Instant
                    val _tmp_1: Long
                    _tmp_1 = _stmt.getLong(_columnIndexOfFetchedAt)
                    // fetchedAt is always bound on insert; a null from the converter here throws
                    // IllegalStateException instead of building an entity.
                    _tmpFetchedAt = checkNotNull(__converters.fromValue(_tmp_1)) { "Expected NON-NULL 'java.time.Instant', but it was NULL." }
                    val _tmpGroundTrack: Float?
                    if (_stmt.isNull(_columnIndexOfGroundTrack)) {
                        _tmpGroundTrack = null
                    } else {
                        val _tmp_2: Double
                        _tmp_2 = _stmt.getDouble(_columnIndexOfGroundTrack)
                        _tmpGroundTrack = _tmp_2.toFloat()
                    }
                    // The converter receives null for a NULL column, so it decides what a missing
                    // location becomes.
                    val _tmpLocation = __converters.toLocation(if (_stmt.isNull(_columnIndexOfLocation)) null else _stmt.getText(_columnIndexOfLocation))
                    val _tmpTrack: Double?
                    if (_stmt.isNull(_columnIndexOfTrack)) {
                        _tmpTrack = null
                    } else {
                        _tmpTrack = _stmt.getDouble(_columnIndexOfTrack)
                    }
                    val _tmpPositionSeenAt: Instant?
                    if (_stmt.isNull(_columnIndexOfPositionSeenAt)) {
                        _tmpPositionSeenAt = null
                    } else {
                        val _tmp_3: Long
                        _tmp_3 = _stmt.getLong(_columnIndexOfPositionSeenAt)
                        _tmpPositionSeenAt = __converters.fromValue(_tmp_3)
                    }
                    val _tmpAltitudeFt: Int?
                    if (_stmt.isNull(_columnIndexOfAltitudeFt)) {
                        _tmpAltitudeFt = null
                    } else {
                        // altitude_ft is stored as a long; toInt keeps only its low 32 bits.
                        _tmpAltitudeFt = _stmt.getLong(_columnIndexOfAltitudeFt).toInt()
                    }
                    val _tmpSpeedAir: Int? = if (_stmt.isNull(_columnIndexOfSpeedAir)) null else _stmt.getLong(_columnIndexOfSpeedAir).toInt()
                    // military, ladd and pia are read as plain Booleans without a null check,
                    // matching their non-null binding.
                    val _tmpMilitary: Boolean = _stmt.getLong(_columnIndexOfMilitary).toInt() != 0
                    val _tmpSource: String? = if (_stmt.isNull(_columnIndexOfSource)) null else _stmt.getText(_columnIndexOfSource)
                    val _tmpFlight: String? = if (_stmt.isNull(_columnIndexOfFlight)) null else _stmt.getText(_columnIndexOfFlight)
                    val _tmpAirlineDesignator: String? = if (_stmt.isNull(_columnIndexOfAirlineDesignator)) null else _stmt.getText(_columnIndexOfAirlineDesignator)
                    val _tmpAirlineName: String? = if (_stmt.isNull(_columnIndexOfAirlineName)) null else _stmt.getText(_columnIndexOfAirlineName)
                    val _tmpSquawk: String? = if (_stmt.isNull(_columnIndexOfSquawk)) null else _stmt.getText(_columnIndexOfSquawk)
                    val _tmpEmergency: String? = if (_stmt.isNull(_columnIndexOfEmergency)) null else _stmt.getText(_columnIndexOfEmergency)
                    val _tmpLadd: Boolean = _stmt.getLong(_columnIndexOfLadd).toInt() != 0
                    val _tmpPia: Boolean = _stmt.getLong(_columnIndexOfPia).toInt() != 0
                    val _tmpTemperatureOutside: Int? = if (_stmt.isNull(_columnIndexOfTemperatureOutside)) null else _stmt.getLong(_columnIndexOfTemperatureOutside).toInt()
                    val _tmpOnGround: Boolean? = if (_stmt.isNull(_columnIndexOfOnGround)) null else _stmt.getLong(_columnIndexOfOnGround).toInt() != 0
                    val _tmpAltitudeGeomFt: Int? = if (_stmt.isNull(_columnIndexOfAltitudeGeomFt)) null else _stmt.getLong(_columnIndexOfAltitudeGeomFt).toInt()
                    val _tmpAltitudeRate: Int? = if (_stmt.isNull(_columnIndexOfAltitudeRate)) null else _stmt.getLong(_columnIndexOfAltitudeRate).toInt()
                    val _tmpSpeedGround: Float? = if (_stmt.isNull(_columnIndexOfSpeedGround)) null else _stmt.getDouble(_columnIndexOfSpeedGround).toFloat()
                    // Arguments are positional and follow CachedAircraftEntity's constructor
                    // order, not the column order of the query, so reordering either side shifts
                    // values into the wrong fields.
                    _item_1 = CachedAircraftEntity(_tmpHex, _tmpSource, _tmpRegistration, _tmpFlight, _tmpOperator, _tmpAirframe, _tmpDescription, _tmpAirlineDesignator, _tmpAirlineName, _tmpSquawk, _tmpEmergency, _tmpMilitary, _tmpLadd, _tmpPia, _tmpTemperatureOutside, _tmpAltitudeFt, _tmpOnGround, _tmpAltitudeGeomFt, _tmpAltitudeRate, _tmpSpeedGround, _tmpSpeedAir, _tmpTrack, _tmpGroundTrack, _tmpLocation, _tmpMessageSeenAt, _tmpPositionSeenAt, _tmpFetchedAt)
                    _result.add(_item_1)
                }
                _result
            } finally {
                // The statement is closed in finally, so it is released even if a column lookup or
                // converter throws.
                _stmt.close()
            }
        }
    }

    /**
     * Writes only entries that are new or carry a message time not older than the stored one,
     * keeping the stored position when the incoming one is missing or older.
     */
    public override suspend fun upsertNewerWins(aircraft: List<CachedAircraftEntity>) {
        // An empty batch returns before any lookup or write.
        if (aircraft.isEmpty()) return
        // Loads every stored row for the incoming hexes in one query and indexes them by hex for
        // the per-entry comparison.
        val existing: List<CachedAircraftEntity> = this.byHexes(aircraft.map { it.hex })
        val existingMap: Map<String, CachedAircraftEntity> = existing.associateBy { it.hex }
        // mapNotNull drops rejected entries, so only the kept ones reach the insert.
        val filtered: List<CachedAircraftEntity> = aircraft.mapNotNull { newEntity ->
            val old: CachedAircraftEntity? = existingMap[newEntity.hex]
            if (old == null) {
                newEntity
            } else {
                // An entry without a message time is always replaced; otherwise the incoming one must not be older.
                val isNewer: Boolean = if (old.messageSeenAt == null) true else newEntity.messageSeenAt?.isBefore(old.messageSeenAt) == false
                if (isNewer) keepingPositionOf(newEntity, old) else null
            }
        }
        // Writes the kept entries in one write transaction; if all were rejected the list is empty
        // and no row is written.
        performSuspending(__db, false, true) { _connection: SQLiteConnection -> this@CachedAircraftDao_Impl.__insertAdapterOfCachedAircraftEntity.insert(_connection, filtered) }
    }

    /**
     * Same filtering and position merge as upsertNewerWins, but also keeps stored reference fields
     * that the incoming entry lacks.
     */
    public override suspend fun upsertKeepingReference(aircraft: List<CachedAircraftEntity>) {
        if (aircraft.isEmpty()) return
        val existing: List<CachedAircraftEntity> = this.byHexes(aircraft.map { it.hex })
        val existingMap: Map<String, CachedAircraftEntity> = existing.associateBy { it.hex }
        val filtered: List<CachedAircraftEntity> = aircraft.mapNotNull { newEntity ->
            val old: CachedAircraftEntity? = existingMap[newEntity.hex]
            if (old == null) {
                newEntity
            } else {
                val isNewer: Boolean = if (old.messageSeenAt == null) true else newEntity.messageSeenAt?.isBefore(old.messageSeenAt) == false
                // Only registration, operator, airframe and description fall back to the stored
                // value; for example an incoming entry with registration null and operator set
                // keeps the stored registration and takes the new operator. Other nullable fields
                // such as flight or squawk are taken from the incoming entry even when null.
                if (isNewer) keepingPositionOf(newEntity, old).copy(registration = newEntity.registration ?: old.registration, operator = newEntity.operator ?: old.operator, airframe = newEntity.airframe ?: old.airframe, description = newEntity.description ?: old.description) else null
            }
        }
        performSuspending(__db, false, true) { _connection: SQLiteConnection -> this@CachedAircraftDao_Impl.__insertAdapterOfCachedAircraftEntity.insert(_connection, filtered) }
    }

    /**
     * Deletes every row whose fetched_at is below cutoff; cutoff is compared to the stored Long
     * directly, so it must be in the same unit that the converter writes for fetchedAt.
     */
    public override suspend fun deleteOlderThan(cutoff: Long) {
        val _sql = "DELETE FROM aircraft_cache WHERE fetched_at < ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, cutoff)
                // One step runs the DELETE; it returns no rows and its result is not used.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Lists no converters to be supplied from outside; this DAO creates its own Converters
         * instance in __converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        // Keeps the stored position unless the incoming entry has one that is at least as recent.
        fun keepingPositionOf(
            new: CachedAircraftEntity,
            old: CachedAircraftEntity
        ): CachedAircraftEntity {
            // A stored position counts only when both location and positionSeenAt are set;
            // otherwise the incoming entry is used unchanged, even if it has no position.
            val oldHasPosition: Boolean = old.location != null && old.positionSeenAt != null
            return if (oldHasPosition) {
                // The incoming position wins on a tie: for example stored 10:00 and incoming 10:00
                // give isBefore false, so the new location is kept; incoming 09:59, or a missing
                // location or time, keeps the stored one.
                val newHasNewerOrEqualPosition: Boolean = new.location != null && new.positionSeenAt != null && !new.positionSeenAt.isBefore(old.positionSeenAt)
                // When the stored position is kept, groundTrackDeg, location and positionSeenAt
                // are copied from old, while trackDeg and every other field still come from new.
                if (newHasNewerOrEqualPosition) new
                else new.copy(groundTrackDeg = old.groundTrackDeg, location = old.location, positionSeenAt = old.positionSeenAt)
            } else {
                new
            }
        }
    }
}
