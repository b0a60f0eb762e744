package eu.velrerio.apl.watch.core.db.server

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * Marks a watch deleted locally whose server copy still has to be removed.
 */
@Entity(tableName = "watch_server_tombstones")
data class WatchServerTombstoneEntity(
    @PrimaryKey @ColumnInfo(name = "watch_id") val watchId: String,
    @ColumnInfo(name = "installation_id") val installationId: String,
    @ColumnInfo(name = "deleted_at") val deletedAt: Instant,
)
