package eu.velrerio.apl.main.core.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A request sent to the server whose answer may still be replayed; `created_at` is epoch millis.
 */
@Entity(tableName = "pending_operations")
data class PendingOperationEntity(
    @PrimaryKey @ColumnInfo(name = "operation_id") val operationId: String,
    @ColumnInfo(name = "kind") val kind: String,
    @ColumnInfo(name = "request_json") val requestJson: String,
    @ColumnInfo(name = "owner_ids") val ownerIds: String,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "result_json") val resultJson: String?,
    @ColumnInfo(name = "owner_revisions") val ownerRevisions: String?,
)
