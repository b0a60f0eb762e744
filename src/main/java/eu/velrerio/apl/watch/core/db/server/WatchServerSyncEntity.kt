package eu.velrerio.apl.watch.core.db.server

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * The list, event and rollup sync position of one installation.
 */
@Entity(tableName = "watch_server_sync")
data class WatchServerSyncEntity(
    @PrimaryKey @ColumnInfo(name = "installation_id") val installationId: String,
    @ColumnInfo(name = "list_revision") val listRevision: Long?,
    @ColumnInfo(name = "list_state") val listState: String?,
    @ColumnInfo(name = "event_cursor") val eventCursor: Long?,
    @ColumnInfo(name = "rollup_cursor") val rollupCursor: Long?,
    @ColumnInfo(name = "phase") val phase: String,
    @ColumnInfo(name = "last_poll_at") val lastPollAt: Instant?,
    @ColumnInfo(name = "uploads_not_before") val uploadsNotBefore: Instant?,
    @ColumnInfo(name = "events_not_before") val eventsNotBefore: Instant?,
    @ColumnInfo(name = "rollups_not_before") val rollupsNotBefore: Instant?,
    @ColumnInfo(name = "poll_run_id") val pollRunId: String?,
    @ColumnInfo(name = "poll_run_individual", defaultValue = "0") val pollRunIndividual: Int,
    @ColumnInfo(name = "updated_at") val updatedAt: Instant,
) {
    /** How a scope syncs: [INCREMENTAL] uploads changes and pages events on top of a list already read. */
    enum class Mode { INCREMENTAL }
}

/**
 * The row switched to [mode]: a required full sync starts the scope over at phase "hydrate"
 * (the whole list is read first), an incremental one goes on at phase "upload".
 */
fun WatchServerSyncEntity.copy(mode: WatchServerSyncEntity.Mode, fullSyncRequired: Boolean): WatchServerSyncEntity =
    copy(phase = if (fullSyncRequired || mode != WatchServerSyncEntity.Mode.INCREMENTAL) "hydrate" else "upload")

/**
 * The row with the events synced at [lastEventsSyncAt] (the time of the last completed poll)
 * and touched by a run at [lastHeartbeatAt] (which every write stamps as updatedAt).
 */
fun WatchServerSyncEntity.copy(lastEventsSyncAt: Instant? = null, lastHeartbeatAt: Instant? = null): WatchServerSyncEntity =
    copy(lastPollAt = lastEventsSyncAt ?: lastPollAt, updatedAt = lastHeartbeatAt ?: updatedAt)
