/*
 * Stores hourly rollup rows in Room, each tied by watchId to a watch_server_state row, so deleting
 * that parent row also deletes its rollups through the cascade. The five-column key allows one row
 * per serverWatchId, revision, hour, source and watchId.
 */
package eu.velrerio.apl.watch.core.db.server

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import java.time.Instant

/**
 * One hourly bucket of rollup evidence for a watch revision, kept per [source].
 */
@Entity(
    tableName = "watch_server_rollup",
    primaryKeys = ["serverWatchId", "revision", "hour", "source", "watchId"],
    foreignKeys = [
        ForeignKey(
            entity = WatchServerStateEntity::class,
            parentColumns = ["watchId"],
            childColumns = ["watchId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("watchId")],
)
/**
 * The watchId index lets the cascade find child rows without a full scan. Inserting a rollup whose
 * watchId has no state row fails the foreign key check.
 */
data class WatchServerRollupEntity(
    val serverWatchId: String,
    val revision: Long,
    val hour: Instant,
    val source: String,
    val watchId: String,
    val installationId: String,
    val seq: Long,
    val evaluationBasis: String,
    val aircraftCount: Int,
    val coverage: String,
    val coveredMinutes: Int?,
    val isFinal: Boolean,
    val lastSeenAt: Instant?,
    val lastSeenAircraftId: String?,
    val lastSeenCallsign: String?,
)
