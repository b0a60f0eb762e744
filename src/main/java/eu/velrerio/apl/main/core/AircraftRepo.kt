package eu.velrerio.apl.main.core

import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.toAircraft
import eu.velrerio.apl.main.core.aircraft.toEntity
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.db.PendingOperationEntity
import eu.velrerio.apl.main.core.query.ViewingSnapshot
import eu.velrerio.apl.main.core.query.WatchOutcome
import eu.velrerio.apl.main.core.request.Bucket
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.QueryOutcome
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.WatchBatchRequest
import eu.velrerio.apl.server.api.WatchUpsertRequest
import eu.velrerio.apl.server.api.toAircraft
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import java.io.IOException
import java.time.Instant
import java.util.UUID

class AircraftRepo(
    val appScope: CoroutineScope,
    val database: AircraftDatabase,
    val endpoint: ServerEndpoint,
    val sessionManager: SessionManager,
    val accessRepo: AccessRepo,
    val requestCoordinator: RequestCoordinator,
    val operationRunner: OperationRunner,
    val operationStore: OperationStore,
    val serverClock: ServerClock,
    val json: Json,
    val compatibility: AppCompatibility,
) {

    /** Bumped to make the viewing loops try again now. */
    val viewingRetries = MutableStateFlow(0)

    /** The cached aircraft [hex], if any. */
    suspend fun findByHex(hex: String): Aircraft? =
        database.database.aircraft().byHexes(listOf(hex.lowercase())).firstOrNull()?.toAircraft()

    /**
     * Caches [aircraft]. A stored reading with a newer message wins, and stored reference data
     * (registration, operator, airframe, description) survives readings without it.
     */
    suspend fun update(aircraft: List<Aircraft>) {
        database.database.aircraft().upsertKeepingReference(aircraft.map { it.toEntity() })
    }

    /** Live viewport query: a map area or an AR view. */
    sealed interface ViewingQuery {
        typealias Map = AircraftRepoViewingQueryMap

        typealias Ar = AircraftRepoViewingQueryAr
    }

    typealias TrailCursor = AircraftRepoTrailCursor

    /** Live map-viewport state: a snapshot, or why there is none. */
    sealed interface MapViewingState {
        typealias Snapshot = AircraftRepoMapViewingStateSnapshot

        typealias Waiting = AircraftRepoMapViewingStateWaiting
    }

    /**
     * Sealed, so a when over states must cover every case.
     */
    sealed interface ViewingState {
        /**
         * Always holds a value, even when error is set.
         */
        data class Snapshot(
            val value: ViewingSnapshot,
            val error: Throwable?
        ) : ViewingState

        data class Waiting(
            val reason: Reason
        ) : ViewingState

        sealed interface Reason {
            data object UpdateRequired: Reason

            typealias AccessUnknown = AircraftRepoViewingStateReasonAccessUnknown

            typealias Exhausted = AircraftRepoViewingStateReasonExhausted

            typealias Offline = AircraftRepoViewingStateReasonOffline

            typealias Restricted = AircraftRepoViewingStateReasonRestricted

            typealias Revoked = AircraftRepoViewingStateReasonRevoked
        }

    }

    /** Watches sent as one request under one operation id: their definitions, ids and definition revisions. */
    internal typealias Chunk = AircraftRepoChunk<WatchUpsertRequest>

    /** The server's answer to one [Chunk]: one outcome per watch, in the chunk's order. */
    data class WatchCheck(
        val operationId: String,
        val replayed: Boolean,
        val outcomes: List<WatchOutcome>,
    )

    /**
     * Checks each of [chunks] on the server, one request per chunk. Each request is stored as a
     * pending operation of [kind] under its operation id before it is sent, and its answer kept with
     * it; the caller completes the operation. The answer's aircraft are cached.
     */
    internal suspend fun checkWatches(chunks: List<Chunk>, kind: OperationStore.Kind): List<WatchCheck> =
        chunks.map { chunk -> checkWatches(chunk, kind) }

    private suspend fun checkWatches(chunk: Chunk, kind: OperationStore.Kind): WatchCheck {
        val request = WatchBatchRequest(chunk.operationId ?: UUID.randomUUID().toString(), chunk.items)
        operationStore.dao.upsert(
            PendingOperationEntity(
                operationId = request.operationId,
                kind = kind.name,
                requestJson = json.encodeToString(WatchBatchRequest.serializer(), request),
                ownerIds = json.encodeToString(OperationStore.OWNER_IDS, chunk.ownerIds),
                createdAt = serverClock.now().toEpochMilli(),
                resultJson = null,
                ownerRevisions = chunk.ownerRevisions?.let { json.encodeToString(OperationStore.OWNER_REVISIONS, it) },
            )
        )
        val response = requestCoordinator.execute(Bucket.WATCH) {
            sessionManager.authed { token -> endpoint.call { endpoint.api.checkWatches(ServerEndpoint.bearer(token), request) } }
        } ?: throw IOException("Watch check not sent within the replay window")
        operationStore.dao.setResult(request.operationId, BatchResponseEncoder(this)(response))
        serverClock.noteServerTime(response.serverTime)
        accessRepo.applyUsage(response.usage)
        val fetchedAt = Instant.ofEpochMilli(response.serverTime)
        val aircraft = response.aircraft.associate { it.id to it.toAircraft(fetchedAt) }
        if (aircraft.isNotEmpty()) update(aircraft.values.toList())
        return WatchCheck(response.operationId, response.replayed, response.outcomes.map { it.toWatchOutcome(aircraft) })
    }

    /** A watch's outcome: its aircraft taken from [aircraft] by id; any status but the three known is a rejection. */
    private fun QueryOutcome.toWatchOutcome(aircraft: Map<String, Aircraft>): WatchOutcome = when (status) {
        "matched" -> WatchOutcome.Matched(
            aircraft = ArrayList(aircraftIds.mapNotNull(aircraft::get)),
            totalMatching = totalMatching,
            capped = capped,
            expiresAt = expiresAt?.let(Instant::ofEpochMilli),
        )
        "absent" -> WatchOutcome.Absent(expiresAt?.let(Instant::ofEpochMilli))
        "inconclusive" -> WatchOutcome.Inconclusive(error?.code)
        else -> WatchOutcome.Rejected(error?.code ?: "error")
    }

    companion object {
        val TAG = logTag("Main", "AircraftRepo")
    }
}
