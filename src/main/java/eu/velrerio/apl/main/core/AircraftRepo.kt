package eu.velrerio.apl.main.core

import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.toAircraft
import eu.velrerio.apl.main.core.aircraft.toEntity
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.query.ViewingSnapshot
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json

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

    companion object {
        val TAG = logTag("Main", "AircraftRepo")
    }
}
