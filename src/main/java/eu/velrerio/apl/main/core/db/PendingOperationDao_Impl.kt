package eu.velrerio.apl.main.core.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import eu.velrerio.apl.watch.core.db.types.WatchStringUpdate
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class PendingOperationDao_Impl(
  __db: RoomDatabase,
) : PendingOperationDao {
  private val __db: RoomDatabase

  val __insertAdapterOfPendingOperationEntity_1: EntityInsertAdapter<PendingOperationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingOperationEntity_1 = object : EntityInsertAdapter<PendingOperationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pending_operations` (`operation_id`,`kind`,`request_json`,`owner_ids`,`owner_revisions`,`created_at`,`result_json`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingOperationEntity) {
        statement.bindText(1, entity.operationId)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.requestJson)
        statement.bindText(4, entity.ownerIds)
        val _tmpOwnerRevisions: String? = entity.ownerRevisions
        if (_tmpOwnerRevisions == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpOwnerRevisions)
        }
        statement.bindLong(6, entity.createdAt)
        val _tmpResultJson: String? = entity.resultJson
        if (_tmpResultJson == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpResultJson)
        }
      }
    }
  }

  public override suspend fun upsert(operation: PendingOperationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingOperationEntity_1.insert(_connection, operation)
  }

  public override suspend fun getByKind(kind: String): List<PendingOperationEntity> {
    val _sql: String = "SELECT * FROM pending_operations WHERE kind = ? ORDER BY created_at ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operation_id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfRequestJson: Int = getColumnIndexOrThrow(_stmt, "request_json")
        val _columnIndexOfOwnerIds: Int = getColumnIndexOrThrow(_stmt, "owner_ids")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfResultJson: Int = getColumnIndexOrThrow(_stmt, "result_json")
        val _columnIndexOfOwnerRevisions: Int = getColumnIndexOrThrow(_stmt, "owner_revisions")
        val _result: MutableList<PendingOperationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingOperationEntity
          val _tmpOperationId: String
          _tmpOperationId = _stmt.getText(_columnIndexOfOperationId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpRequestJson: String
          _tmpRequestJson = _stmt.getText(_columnIndexOfRequestJson)
          val _tmpOwnerIds: String
          _tmpOwnerIds = _stmt.getText(_columnIndexOfOwnerIds)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpResultJson: String?
          if (_stmt.isNull(_columnIndexOfResultJson)) {
            _tmpResultJson = null
          } else {
            _tmpResultJson = _stmt.getText(_columnIndexOfResultJson)
          }
          val _tmpOwnerRevisions: String?
          if (_stmt.isNull(_columnIndexOfOwnerRevisions)) {
            _tmpOwnerRevisions = null
          } else {
            _tmpOwnerRevisions = _stmt.getText(_columnIndexOfOwnerRevisions)
          }
          _item =
              PendingOperationEntity(operationId = _tmpOperationId, kind = _tmpKind, requestJson =
                  _tmpRequestJson, ownerIds = _tmpOwnerIds, createdAt = _tmpCreatedAt, resultJson =
                  _tmpResultJson, ownerRevisions = _tmpOwnerRevisions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setResult(operationId: String, resultJson: String) {
    performSuspending(__db, false, true, WatchStringUpdate(resultJson, operationId, 1))
  }

  public override suspend fun delete(operationId: String) {
    val _sql: String = "DELETE FROM pending_operations WHERE operation_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, operationId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(kind: String, operationId: String) {
    val _sql: String = "DELETE FROM pending_operations WHERE kind = ? AND operation_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindText(_argIndex, operationId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteKinds(kinds: Collection<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM pending_operations WHERE kind IN (")
    val _inputSize: Int = kinds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in kinds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStale(kind: String, cutoff: Long) {
    val _sql: String = "DELETE FROM pending_operations WHERE kind = ? AND result_json IS NULL AND created_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaleReceipts(kind: String, cutoff: Long) {
    val _sql: String = "DELETE FROM pending_operations WHERE kind = ? AND result_json IS NOT NULL AND created_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
