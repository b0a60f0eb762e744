/*
 * Stores server feed events in a Room table. The composite key lets one seq recur once per
 * installationId, and the installationId index serves queries that filter by installation alone.
 */
package eu.velrerio.apl.watch.core.db.server

import androidx.room.Entity
import androidx.room.Index
import java.time.Instant

/**
 * One row of the per-installation server event feed.
 */
@Entity(
    tableName = "watch_server_event",
    primaryKeys = ["seq", "installationId"],
    indices = [Index("installationId")],
)
data class WatchServerEventEntity(
    val seq: Long,
    val installationId: String,
    val kind: String,
    val observedAt: Instant,
    val serverWatchId: String?,
    val watchId: String?,
    val revision: Long?,
    val aircraftIds: String?,
    val totalMatching: Int?,
    val gapFrom: Instant?,
    val gapUntil: Instant?,
    val receivedAt: Instant,
)
