package eu.velrerio.apl.main.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.time.Instant

/**
 * Data access for aircraft_cache. Both upserts read stored rows first, merge them with incoming
 * entries, then write the survivors with INSERT OR REPLACE.
 */
@Suppress("unused")
class CachedAircraftDao_Impl(
    val __db: RoomDatabase
) {
    val __insertAdapterOfCachedAircraftEntity: EntityInsertAdapter<CachedAircraftEntity>

    init {
        this.__insertAdapterOfCachedAircraftEntity = object : EntityInsertAdapter<CachedAircraftEntity>() {
            // INSERT OR REPLACE overwrites the row an incoming one conflicts with; the 14
            // placeholders are bound by position, in the column order listed here.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `aircraft_cache` (`hex`,`registration`,`operator`,`airframe`,`description`,`messageSeenAt`,`cachedAt`,`groundTrack`,`lat`,`lon`,`positionSeenAt`,`altitude`,`radius`,`zIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: CachedAircraftEntity) {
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
                val _tmpConverted_messageSeenAt = if (_tmp == null) {
                    null
                } else {
                    InstantConverter.instantToTimestamp(_tmp)
                }
                if (_tmpConverted_messageSeenAt == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpConverted_messageSeenAt)
                }
                statement.bindLong(7, InstantConverter.instantToTimestamp(entity.cachedAt))
                // groundTrack and altitude are Floats widened to Double for storage and narrowed
                // back with toFloat when read.
                entity.groundTrack?.let { statement.bindDouble(8, it.toDouble()) } ?: run { statement.bindNull(8) }
                entity.lat?.let { statement.bindDouble(9, it) } ?: run { statement.bindNull(9) }
                entity.lon?.let { statement.bindDouble(10, it) } ?: run { statement.bindNull(10) }
                val _tmp_1 = entity.positionSeenAt
                val _tmpConverted_positionSeenAt = if (_tmp_1 == null) {
                    null
                } else {
                    InstantConverter.instantToTimestamp(_tmp_1)
                }
                if (_tmpConverted_positionSeenAt == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpConverted_positionSeenAt)
                }
                entity.altitude?.let { statement.bindDouble(12, it.toDouble()) } ?: run { statement.bindNull(12) }
                entity.radius?.let { statement.bindLong(13, it.toLong()) } ?: run { statement.bindNull(13) }
                statement.bindLong(14, entity.zIndex.toLong())
            }
        }
    }

    public suspend fun byHexes(hexes: List<String>): List<CachedAircraftEntity> {
        var _stmtcnt = 1
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM aircraft_cache WHERE hex IN (")
        val _inputSize = hexes.size
        // One placeholder per hex, bound from index 1 in list order below; for example, three
        // hexes give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        // Read-only access without a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                for (_item in hexes) {
                    _stmt.bindText(_stmtcnt, _item)
                    _stmtcnt++
                }
                // Each lookup throws if the result set lacks that column name.
                val _columnIndexOfHex = getColumnIndexOrThrow(_stmt, "hex")
                val _columnIndexOfRegistration = getColumnIndexOrThrow(_stmt, "registration")
                val _columnIndexOfOperator = getColumnIndexOrThrow(_stmt, "operator")
                val _columnIndexOfAirframe = getColumnIndexOrThrow(_stmt, "airframe")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfMessageSeenAt = getColumnIndexOrThrow(_stmt, "messageSeenAt")
                val _columnIndexOfCachedAt = getColumnIndexOrThrow(_stmt, "cachedAt")
                val _columnIndexOfGroundTrack = getColumnIndexOrThrow(_stmt, "groundTrack")
                val _columnIndexOfLat = getColumnIndexOrThrow(_stmt, "lat")
                val _columnIndexOfLon = getColumnIndexOrThrow(_stmt, "lon")
                val _columnIndexOfPositionSeenAt = getColumnIndexOrThrow(_stmt, "positionSeenAt")
                val _columnIndexOfAltitude = getColumnIndexOrThrow(_stmt, "altitude")
                val _columnIndexOfRadius = getColumnIndexOrThrow(_stmt, "radius")
                val _columnIndexOfZIndex = getColumnIndexOrThrow(_stmt, "zIndex")
                // Rows arrive in the order SQLite returns them, not the order of hexes; a hex with
                // no stored row is absent from the result.
                val _result = mutableListOf<CachedAircraftEntity>()
                while (_stmt.step()) {
                    val _item_1: CachedAircraftEntity
                    val _tmpHex: String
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
                        _tmpMessageSeenAt = InstantConverter.timestampToInstant(_tmp)
                    }
                    val _tmpCachedAt: Instant
                    val _tmp_1: Long
                    _tmp_1 = _stmt.getLong(_columnIndexOfCachedAt)
                    // cachedAt is always bound on insert; a null from the converter here throws
                    // IllegalStateException instead of building an entity.
                    _tmpCachedAt = checkNotNull(InstantConverter.timestampToInstant(_tmp_1)) { "Expected NON-NULL 'java.time.Instant', but it was NULL." }
                    val _tmpGroundTrack: Float?
                    if (_stmt.isNull(_columnIndexOfGroundTrack)) {
                        _tmpGroundTrack = null
                    } else {
                        val _tmp_2: Double
                        _tmp_2 = _stmt.getDouble(_columnIndexOfGroundTrack)
                        _tmpGroundTrack = _tmp_2.toFloat()
                    }
                    val _tmpLat: Double?
                    if (_stmt.isNull(_columnIndexOfLat)) {
                        _tmpLat = null
                    } else {
                        _tmpLat = _stmt.getDouble(_columnIndexOfLat)
                    }
                    val _tmpLon: Double?
                    if (_stmt.isNull(_columnIndexOfLon)) {
                        _tmpLon = null
                    } else {
                        _tmpLon = _stmt.getDouble(_columnIndexOfLon)
                    }
                    val _tmpPositionSeenAt: Instant?
                    if (_stmt.isNull(_columnIndexOfPositionSeenAt)) {
                        _tmpPositionSeenAt = null
                    } else {
                        val _tmp_3: Long
                        _tmp_3 = _stmt.getLong(_columnIndexOfPositionSeenAt)
                        _tmpPositionSeenAt = InstantConverter.timestampToInstant(_tmp_3)
                    }
                    val _tmpAltitude: Float?
                    if (_stmt.isNull(_columnIndexOfAltitude)) {
                        _tmpAltitude = null
                    } else {
                        val _tmp_4: Double
                        _tmp_4 = _stmt.getDouble(_columnIndexOfAltitude)
                        _tmpAltitude = _tmp_4.toFloat()
                    }
                    val _tmpRadius: Int?
                    if (_stmt.isNull(_columnIndexOfRadius)) {
                        _tmpRadius = null
                    } else {
                        val _tmp_5: Int
                        // radius is stored as a long; toInt keeps only its low 32 bits.
                        _tmp_5 = _stmt.getLong(_columnIndexOfRadius).toInt()
                        _tmpRadius = _tmp_5
                    }
                    val _tmpZIndex: Int
                    _tmpZIndex = _stmt.getLong(_columnIndexOfZIndex).toInt()
                    _item_1 = CachedAircraftEntity(_tmpHex, _tmpRegistration, _tmpOperator, _tmpAirframe, _tmpDescription, _tmpMessageSeenAt, _tmpCachedAt, _tmpGroundTrack, _tmpLat, _tmpLon, _tmpPositionSeenAt, _tmpAltitude, _tmpRadius, _tmpZIndex)
                    _result.add(_item_1)
                }
                _result
            } finally {
                // The statement is closed even when binding or reading throws.
                _stmt.close()
            }
        }
    }

    public suspend fun upsertNewerWins(aircraft: List<CachedAircraftEntity>) {
        // An empty batch returns before any read or write.
        if (aircraft.isEmpty()) return
        // Stored rows are fetched for every incoming hex so each entry is merged against its
        // current row; hexes with no stored row are written unchanged.
        val existing: List<CachedAircraftEntity> = this.byHexes(aircraft.map { it.hex })
        val existingMap: Map<String, CachedAircraftEntity> = existing.associateBy { it.hex }
        val filtered: List<CachedAircraftEntity> = aircraft.mapNotNull { newEntity ->
            val old: CachedAircraftEntity? = existingMap[newEntity.hex]
            if (old == null) {
                newEntity
            } else {
                // An entry without a message time is always replaced; otherwise the incoming one must not be older.
                val isNewer: Boolean = if (old.messageSeenAt == null) true else newEntity.messageSeenAt?.isBefore(old.messageSeenAt) == false
                // An incoming entry with no message time yields false here when the stored one has
                // a time, so it is dropped rather than written.
                if (isNewer) keepingPositionOf(newEntity, old) else null
            }
        }
        // The write runs in a transaction; entries dropped by the message-time check are simply
        // absent from filtered.
        performSuspending(__db, false, true) { _connection: SQLiteConnection -> this@CachedAircraftDao_Impl.__insertAdapterOfCachedAircraftEntity.insert(_connection, filtered) }
    }

    public suspend fun upsertKeepingReference(aircraft: List<CachedAircraftEntity>) {
        if (aircraft.isEmpty()) return
        val existing: List<CachedAircraftEntity> = this.byHexes(aircraft.map { it.hex })
        val existingMap: Map<String, CachedAircraftEntity> = existing.associateBy { it.hex }
        val filtered: List<CachedAircraftEntity> = aircraft.mapNotNull { newEntity ->
            val old: CachedAircraftEntity? = existingMap[newEntity.hex]
            if (old == null) {
                newEntity
            } else {
                // Same rule as upsertNewerWins: equal message times count as newer.
                val isNewer: Boolean = if (old.messageSeenAt == null) true else newEntity.messageSeenAt?.isBefore(old.messageSeenAt) == false
                // Incoming nulls for the four reference fields fall back to the stored values, so
                // a sparse update never blanks them. The position merge runs first and this copy
                // is laid over its result.
                if (isNewer) keepingPositionOf(newEntity, old).copy(registration = newEntity.registration ?: old.registration, operator = newEntity.operator ?: old.operator, airframe = newEntity.airframe ?: old.airframe, description = newEntity.description ?: old.description) else null
            }
        }
        performSuspending(__db, false, true) { _connection: SQLiteConnection -> this@CachedAircraftDao_Impl.__insertAdapterOfCachedAircraftEntity.insert(_connection, filtered) }
    }

    public companion object {
        // Keeps the stored position unless the incoming entry has one that is at least as recent.
        fun keepingPositionOf(
            new: CachedAircraftEntity,
            old: CachedAircraftEntity
        ): CachedAircraftEntity {
            // A stored entry counts as positioned only when both location and positionSeenAt are
            // set; otherwise the incoming entry is taken as is, even if it has no position.
            val oldHasPosition: Boolean = old.location != null && old.positionSeenAt != null
            return if (oldHasPosition) {
                // Equal timestamps favour the incoming position. Example: positionSeenAt of 5 s on
                // both sides keeps new; 4 s against a stored 5 s restores the old groundTrack,
                // location and positionSeenAt.
                val newHasNewerOrEqualPosition: Boolean = new.location != null && new.positionSeenAt != null && !new.positionSeenAt.isBefore(old.positionSeenAt)
                if (newHasNewerOrEqualPosition) new
                else new.copy(groundTrack = old.groundTrack, location = old.location, positionSeenAt = old.positionSeenAt)
            } else {
                new
            }
        }
    }
}
