/*
 * Packs six operations into one function object, and classId picks which one runs, each using the
 * captured instant. ClassIds 0 and 4 and any other value return a copy of a WatchServerSyncEntity
 * with one timestamp field set, while 1, 2 and 3 run SQL on a SQLiteConnection. The type of the
 * argument depends on classId, so a caller must pass an entity or a connection to match, or the
 * cast throws ClassCastException. The instant goes through Path.Companion.toValue before it is
 * bound, and rollup timestamps are read back with fromValue. Each prepared statement is closed in
 * a finally block, even when stepping or reading fails.
 */
package eu.velrerio.apl.watch.core.server

import androidx.core.os.HandlerCompat
import androidx.sqlite.SQLiteConnection
import coil3.util.getTotalChangedRows
import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import eu.velrerio.apl.watch.core.db.server.copy
import java.time.Instant
import okio.Path
import okio.fromValue
import okio.toValue

/**
 * Implementing (Any?) -> Any? lets one instance be passed wherever a generic callback is expected;
 * the caller must know from classId whether it gets back a copied entity, a rollup list or a
 * changed-row value.
 */
class WatchListSyncRunLambda (
    private val instant: Instant,
    private val classId: Int
) : (Any?) -> Any? {
    constructor(impl: WatchServerDao_Impl, instant: Instant, classId: Int) : this(instant = instant, classId = classId)

    // classId selects the body: sync entity timestamp updates or rollup/event queries bound to [instant].
    override operator fun invoke(__connection: Any?): Any? {
        // _result is a val that every branch assigns exactly once, so each new branch must also
        // set it before the return.
        val _result: Any?
        when (this.classId) {
          0 -> {
            val entity = __connection as WatchServerSyncEntity
             // The result is whatever copy returns with updatedAt set to instant; nothing here
             // stores it, so the caller has to persist it.
             _result = entity.copy(updatedAt = this@WatchListSyncRunLambda.instant)
          }
          1 -> {
            val _connection = __connection as SQLiteConnection
            val _stmt = _connection.prepare("SELECT * FROM watch_server_rollups WHERE hour >= ? ORDER BY hour")
            try {
              val _tmp_argCount: Instant = this.instant
              val _tmp_dateToTimestamp: Long? = Path.Companion.toValue(_tmp_argCount)
              // When toValue gives null the parameter is bound as SQL NULL, and hour >= NULL is
              // never true, so the query then returns an empty list.
              if (_tmp_dateToTimestamp == null) {
                _stmt.bindNull(1)
              } else {
                _stmt.bindLong(1, _tmp_dateToTimestamp)
              }
              // Each column index is looked up once, before the row loop, and reused for every
              // row; these names must match the columns of watch_server_rollups.
              val _columnIndexOfServerWatchId: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "server_watch_id")
              val _columnIndexOfRevision: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "revision")
              val _columnIndexOfHour: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "hour")
              val _columnIndexOfSource: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "source")
              val _columnIndexOfWatchId: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "watch_id")
              val _columnIndexOfInstallationId: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "installation_id")
              val _columnIndexOfSeq: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "seq")
              val _columnIndexOfEvaluationBasis: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "evaluation_basis")
              val _columnIndexOfAircraftCount: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "aircraft_count")
              val _columnIndexOfCoverage: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "coverage")
              val _columnIndexOfCoveredMinutes: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "covered_minutes")
              val _columnIndexOfIsFinal: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "is_final")
              val _columnIndexOfLastSeenAt: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "last_seen_at")
              val _columnIndexOfLastSeenAircraftId: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "last_seen_aircraft_id")
              val _columnIndexOfLastSeenCallsign: Int = HandlerCompat.getColumnIndexOrThrow(_stmt, "last_seen_callsign")
              val _result_1: MutableList<WatchServerRollupEntity> = mutableListOf()
              // step is true while a row is available; with no matching rows the loop never runs
              // and an empty list is returned, otherwise rows arrive in ascending hour.
              while (_stmt.step()) {
                val _item: WatchServerRollupEntity
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfServerWatchId)
                val _tmp_1: Long
                _tmp_1 = _stmt.getLong(_columnIndexOfRevision)
                val _tmp_2: Instant
                val _tmp_3: Long?
                if (_stmt.isNull(_columnIndexOfHour)) {
                  _tmp_3 = null
                } else {
                  _tmp_3 = _stmt.getLong(_columnIndexOfHour)
                }
                val _tmp_4: Instant? = Path.Companion.fromValue(_tmp_3)
                // hour is required: a NULL column, or a value that fromValue maps to null, throws
                // here and aborts the whole read, and finally still closes the statement.
                if (_tmp_4 == null) {
                  throw IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                } else {
                  _tmp_2 = _tmp_4
                }
                val _tmp_5: String
                _tmp_5 = _stmt.getText(_columnIndexOfSource)
                val _tmp_6: String
                _tmp_6 = _stmt.getText(_columnIndexOfWatchId)
                val _tmp_7: String
                _tmp_7 = _stmt.getText(_columnIndexOfInstallationId)
                val _tmp_8: Long
                _tmp_8 = _stmt.getLong(_columnIndexOfSeq)
                val _tmp_9: String
                _tmp_9 = _stmt.getText(_columnIndexOfEvaluationBasis)
                val _tmp_10: Int
                // aircraft_count is read as a Long and narrowed with toInt, so a stored 2147483648
                // would become -2147483648.
                _tmp_10 = _stmt.getLong(_columnIndexOfAircraftCount).toInt()
                val _tmp_11: String
                _tmp_11 = _stmt.getText(_columnIndexOfCoverage)
                val _nullableTmp: Int?
                if (_stmt.isNull(_columnIndexOfCoveredMinutes)) {
                  _nullableTmp = null
                } else {
                  _nullableTmp = _stmt.getLong(_columnIndexOfCoveredMinutes).toInt()
                }
                val _tmp_12: Boolean
                // Any nonzero stored value, such as 1 or 2, becomes true, and 0 becomes false.
                _tmp_12 = _stmt.getLong(_columnIndexOfIsFinal).toInt() != 0
                val _tmp_13: Instant?
                val _tmp_14: Long?
                if (_stmt.isNull(_columnIndexOfLastSeenAt)) {
                  _tmp_14 = null
                } else {
                  _tmp_14 = _stmt.getLong(_columnIndexOfLastSeenAt)
                }
                // Unlike hour, lastSeenAt stays nullable: a NULL column passes null to fromValue,
                // and whatever it returns is stored as it is.
                _tmp_13 = Path.Companion.fromValue(_tmp_14)
                val _nullableTmp_1: String?
                if (_stmt.isNull(_columnIndexOfLastSeenAircraftId)) {
                  _nullableTmp_1 = null
                } else {
                  _nullableTmp_1 = _stmt.getText(_columnIndexOfLastSeenAircraftId)
                }
                val _nullableTmp_2: String?
                if (_stmt.isNull(_columnIndexOfLastSeenCallsign)) {
                  _nullableTmp_2 = null
                } else {
                  _nullableTmp_2 = _stmt.getText(_columnIndexOfLastSeenCallsign)
                }
                _item = WatchServerRollupEntity(
                    serverWatchId = _tmp,
                    revision = _tmp_1,
                    hour = _tmp_2,
                    source = _tmp_5,
                    watchId = _tmp_6,
                    installationId = _tmp_7,
                    seq = _tmp_8,
                    evaluationBasis = _tmp_9,
                    aircraftCount = _tmp_10,
                    coverage = _tmp_11,
                    coveredMinutes = _nullableTmp,
                    isFinal = _tmp_12,
                    lastSeenAt = _tmp_13,
                    lastSeenAircraftId = _nullableTmp_1,
                    lastSeenCallsign = _nullableTmp_2,
                )
                _result_1.add(_item)
              }
              _result = _result_1
            } finally {
              _stmt.close()
            }
          }
          2 -> {
            val _connection_1 = __connection as SQLiteConnection
            // Deletes only rollups strictly older than instant; a row whose hour equals instant is
            // kept, which is the same boundary as the >= in classId 1.
            val _stmt_1 = _connection_1.prepare("DELETE FROM watch_server_rollups WHERE hour < ?")
            try {
              val _tmp_argCount_1: Instant = this.instant
              val _tmp_dateToTimestamp_1: Long? = Path.Companion.toValue(_tmp_argCount_1)
              if (_tmp_dateToTimestamp_1 == null) {
                _stmt_1.bindNull(1)
              } else {
                _stmt_1.bindLong(1, _tmp_dateToTimestamp_1)
              }
              // A DELETE yields no rows, so a single step runs it to completion.
              _stmt_1.step()
              // The returned value comes from getTotalChangedRows on the connection, read right
              // after the step and before the statement is closed.
              _result = _connection_1.getTotalChangedRows()
            } finally {
              _stmt_1.close()
            }
          }
          3 -> {
            val _connection_2 = __connection as SQLiteConnection
            // Follows the same bind, step and count pattern as classId 2, but it works on
            // watch_server_events and cuts by observed_at instead of hour.
            val _stmt_2 = _connection_2.prepare("DELETE FROM watch_server_events WHERE observed_at < ?")
            try {
              val _tmp_argCount_2: Instant = this.instant
              val _tmp_dateToTimestamp_2: Long? = Path.Companion.toValue(_tmp_argCount_2)
              if (_tmp_dateToTimestamp_2 == null) {
                _stmt_2.bindNull(1)
              } else {
                _stmt_2.bindLong(1, _tmp_dateToTimestamp_2)
              }
              _stmt_2.step()
              _result = _connection_2.getTotalChangedRows()
            } finally {
              _stmt_2.close()
            }
          }
          4 -> {
            val entity_1 = __connection as WatchServerSyncEntity
             // Only lastEventsSyncAt is set here; the else branch below does the same for
             // lastHeartbeatAt.
             _result = entity_1.copy(lastEventsSyncAt = this@WatchListSyncRunLambda.instant)
          }
          else -> {
            // Every classId outside 0 to 4, not only 5, lands here and is treated as a heartbeat
            // update, so an unexpected id is not rejected.
            val entity_2 = __connection as WatchServerSyncEntity
             _result = entity_2.copy(lastHeartbeatAt = this@WatchListSyncRunLambda.instant)
          }
        }
        return _result
    }
}
