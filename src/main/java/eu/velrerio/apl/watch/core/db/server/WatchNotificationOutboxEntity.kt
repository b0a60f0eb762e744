package eu.velrerio.apl.watch.core.db.server

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * A watch notification waiting to be posted: one event, or a summary over several watches.
 */
@Entity(tableName = "watch_notification_outbox")
data class WatchNotificationOutboxEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "installation_id") val installationId: String,
    @ColumnInfo(name = "kind") val kind: String,
    @ColumnInfo(name = "watch_id") val watchId: String? = null,
    @ColumnInfo(name = "event_seq") val eventSeq: Long? = null,
    @ColumnInfo(name = "aircraft_ids") val aircraftIds: String? = null,
    @ColumnInfo(name = "total_matching") val totalMatching: Int? = null,
    @ColumnInfo(name = "observed_at") val observedAt: Instant? = null,
    @ColumnInfo(name = "summary_count", defaultValue = "0") val summaryCount: Int = 0,
    @ColumnInfo(name = "summary_watch_ids") val summaryWatchIds: String? = null,
    @ColumnInfo(name = "created_at") val createdAt: Instant,
    @ColumnInfo(name = "callsign") val callsign: String? = null,
)
