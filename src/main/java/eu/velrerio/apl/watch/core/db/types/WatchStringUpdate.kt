/*
 * Runs one of three single-column UPDATEs on a connection, chosen by classId, as a function object
 * that performSuspending can execute. 0 sets a watch_location label and 1 sets a
 * pending_operations result_json. Any other value sets watch_aircraft.last_registration. The first
 * two return Unit and the last returns a changed-row count, so each caller must know which kind of
 * Any it gets.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class WatchStringUpdate(
  public val value: String,
  public val id: String,
  public val classId: Int,
) : (SQLiteConnection) -> Any {

  override operator fun invoke(p1: SQLiteConnection): Any {
    val value: String = this@WatchStringUpdate.value
    val id: String = this@WatchStringUpdate.id
    when (classId) {
      0 -> {
        val _sql: String = "UPDATE watch_location SET label = ? WHERE id = ?"
        val _stmt: SQLiteStatement = p1.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, value)
          _argIndex = 2
          _stmt.bindText(_argIndex, id)
          _stmt.step()
        } finally {
          _stmt.close()
        }
        // The label update reports no row count. An id with no row still returns Unit.
        return Unit
      }
      1 -> {
        val _sql_2: String = "UPDATE pending_operations SET result_json = ? WHERE operation_id = ?"
        val _stmt_2: SQLiteStatement = p1.prepare(_sql_2)
        try {
          var _argIndex_2: Int = 1
          _stmt_2.bindText(_argIndex_2, value)
          _argIndex_2 = 2
          _stmt_2.bindText(_argIndex_2, id)
          _stmt_2.step()
        } finally {
          _stmt_2.close()
        }
        return Unit
      }
      else -> {
        // Writes only while last_registration IS NULL, so the first value stays. A second call for
        // the same id matches no row and returns 0, and so does an unknown id.
        val _sql_1: String = "UPDATE watch_aircraft SET last_registration = ? WHERE id = ? AND last_registration IS NULL"
        val _stmt_1: SQLiteStatement = p1.prepare(_sql_1)
        try {
          var _argIndex_1: Int = 1
          _stmt_1.bindText(_argIndex_1, value)
          _argIndex_1 = 2
          _stmt_1.bindText(_argIndex_1, id)
          _stmt_1.step()
          return getTotalChangedRows(p1)
        } finally {
          _stmt_1.close()
        }
      }
    }
  }
}
