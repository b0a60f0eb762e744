/*
 * Publishes the watch-server state from the access repo's current access and the watch database,
 * both as a live flow and as a one-shot snapshot. Both follow one rule: with no access, with the
 * watch list not offered, or when the database reports another installation, the state is inactive
 * and empty. Otherwise it is active, with stored rows keyed by watch id.
 */
package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class WatchServerMode(
    private val accessRepo: AccessRepo,
    private val watchDb: WatchDatabase,
) {

    /**
     * transformLatest cancels the previous database subscription whenever access changes, so rows
     * are never paired with outdated access.
     */
    val state: Flow<State> = accessRepo.state
        .transformLatest { access ->
            if (access == null || access.offersWatchList == false) {
                emit(State(access = access))
                return@transformLatest
            }
            // Emits again whenever either the other-installation flag or the stored rows change.
            val states = combine(
                watchDb.server.observeOtherInstallation(access.installationId),
                watchDb.server.observeAllStates(),
            ) { hasOtherInstallation, rows ->
                if (hasOtherInstallation) {
                    State(access = access)
                } else {
                    // associateBy keeps the last row when two rows share a watchId.
                    State(access = access, isActive = true, states = rows.associateBy { it.watchId })
                }
            }
            emitAll(states)
        }
        .distinctUntilChanged()

    /** Point-in-time view of the current state. */
    suspend fun current(): State {
        // Waits for loading to finish before the state value is read below.
        accessRepo.loadJob.join()

        val access = accessRepo.state.value
        if (access == null || access.offersWatchList == false) {
            return State(access = access)
        }
        // Stored states that belong to another installation are not used
        if (watchDb.server.hasOtherInstallation(installationId = access.installationId)) {
            return State(access = access)
        }
        return State(
            access = access,
            isActive = true,
            states = watchDb.server.getAllStates().associateBy { it.watchId },
        )
    }

    data class State(
        val access: AccessState?,
        /**
         * True when the server's watch states for this installation are in use.
         */
        val isActive: Boolean = false,
        val states: Map<String, WatchServerStateEntity> = emptyMap(),
    )
}
