/*
 * Keeps a feeder's persisted view of the server as one serializable snapshot: list revision,
 * cursor, limits, monitor entries, per-key upload and notification records, and not-before
 * timestamps for uploads, creates and reads. The file-level annotation makes FeederMonitorLimits
 * encode through FeederMonitorLimitsSerializer. Every field has a default, so decoding accepts
 * missing keys and an empty instance is a valid starting state.
 */
@file:UseSerializers(FeederMonitorLimitsSerializer::class)

package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.server.api.FeederMonitorEntry
import eu.velrerio.apl.server.api.FeederMonitorLimits
import eu.velrerio.apl.server.api.FeederMonitorLimitsSerializer
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.Serializable

@Serializable
data class FeederServerState(
    val installationId: String? = null,
    val listRevision: Long? = null,
    val cursor: Long? = null,
    val listState: String? = null,
    val limits: FeederMonitorLimits? = null,
    val sampleIntervalSeconds: Int? = null,
    val lastListReadAt: Long? = null,
    val monitors: Map<String, FeederMonitorEntry> = emptyMap(),
    val uploads: Map<String, Upload> = emptyMap(),
    val refusalContext: String? = null,
    val uploadsNotBefore: Long? = null,
    val createsNotBefore: Long? = null,
    val readsNotBefore: Long? = null,
    val notified: Map<String, Notified> = emptyMap(),
    val notifiedInitialized: Boolean = false,
    val wantedFeederIds: Set<String> = emptySet(),
) {
    @Serializable
    enum class Refusal {
        STORAGE_LIMIT,
        SERVER_FULL,
        INVALID,
    }

    /**
     * Per-key upload record; a null refusal means no refusal is stored.
     */
    @Serializable
    data class Upload(
        val syncedOfflineAfterMinutes: Int? = null,
        val refusal: Refusal? = null,
    )

    /**
     * Defaults describe an online monitor with no problems.
     */
    @Serializable
    data class Notified(
        val monitorId: String? = null,
        val offline: Boolean = false,
        val offlineSince: Long? = null,
        val problems: Set<String> = emptySet(),
    )
}
