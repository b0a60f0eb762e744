package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Whether the feeder server sync is active: the access state must offer the feeder monitor, and the
 * stored server state must belong to the current installation.
 */
class FeederServerMode(
    private val accessRepo: AccessRepo,
    private val store: FeederServerStore,
) {

    data class State(
        val access: AccessState?,
        /** The feeder monitor is offered and the stored server state belongs to this installation. */
        val isActive: Boolean,
        /** The stored server state, only set while active. */
        val server: FeederServerState? = null,
    ) {
        constructor(access: AccessState?) : this(access, isActive = false, server = null)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    val state: Flow<State> = accessRepo.state
        .transformLatest { access ->
            if (access?.offersFeederMonitor != true) {
                emit(State(access))
                return@transformLatest
            }
            emitAll(
                store.state.map { serverState ->
                    when {
                        // Stored state stamped with another installation counts as inactive. A
                        // missing state, or one without an installation id, counts as active.
                        serverState?.installationId != null && serverState.installationId != access.installationId -> State(access)
                        else -> State(access, isActive = true, server = serverState)
                    }
                }
            )
        }
        .distinctUntilChanged()

    suspend fun current(): State {
        // Waits for the initial load so state.value is not read before the repo has loaded.
        accessRepo.loadJob.join()
        val access = accessRepo.state.value
        if (access?.offersFeederMonitor != true) return State(access)

        val serverState = store.current()
        if (serverState.installationId != null && serverState.installationId != access.installationId) return State(access)
        return State(access, isActive = true, server = serverState)
    }
}
