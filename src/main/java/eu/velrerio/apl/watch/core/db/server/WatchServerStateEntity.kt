/*
 * Holds one Room row per local watch, describing its server linkage, upload progress and latest
 * sightings and matches. Only watchId, installationId, uploadState and updatedAt lack defaults,
 * and eventSeq starts at 0. Its watchId is the parent key for watch_server_rollup, so deleting a
 * row here, or replacing it through a REPLACE insert, also deletes that watch's rollups.
 */
package eu.velrerio.apl.watch.core.db.server

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * The server attachment state of one local watch, keyed by [watchId].
 */
@Entity(tableName = "watch_server_state")
data class WatchServerStateEntity(
    @PrimaryKey val watchId: String,
    val installationId: String,
    val serverWatchId: String? = null,
    val serverRevision: Long? = null,
    val uploadState: String,
    val sentGeneration: Long? = null,
    val ackedDefinitionRevision: Long? = null,
    val status: String? = null,
    val pauseReason: String? = null,
    val presence: String? = null,
    val eventSeq: Long = 0L,
    val lastSeenAt: Instant? = null,
    val lastSeenAircraftId: String? = null,
    val lastSeenCallsign: String? = null,
    val backfill: String? = null,
    val lastMatchSeq: Long? = null,
    val lastMatchAt: Instant? = null,
    val lastMatchAircraftIds: String? = null,
    val lastMatchTotal: Int? = null,
    val updatedAt: Instant,
) {
    /**
     * A set membership test matches only these exact strings, so an uploadState of
     * "rejected_storage" is in the set while "rejected" is not.
     */
    companion object {
        /** Upload states meaning the server refused the watch. */
        val UPLOAD_REFUSED = setOf("rejected_invalid", "rejected_storage")
    }
}
