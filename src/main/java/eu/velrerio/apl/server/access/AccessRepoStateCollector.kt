/*
 * Handles values from the access repo's session or network flows, with classId choosing how each
 * value is read: 0 reads it as a session state, any other id as a network state. An active session
 * or available internet can trigger a refresh.
 */
package eu.velrerio.apl.server.access

import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.server.session.SessionState
import kotlinx.coroutines.flow.FlowCollector

class AccessRepoStateCollector(
    private val repo: AccessRepo,
    private val classId: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (classId) {
            0 -> handleSession(value as SessionState)
            else -> if ((value as NetworkStateProvider.State).isInternetAvailable) {
                if (repo.retryWanted) repo.refresh("network-available", false)
            }
        }
    }

    private suspend fun handleSession(state: SessionState) {
        // Waits for the repo's load job so the loaded state is in place before comparing
        // installation ids.
        repo.loadJob.join()
        when (state) {
            is SessionState.Active -> {
                // Drop any cache that doesn't match this session.
                if (repo._state.value?.installationId != state.installationId) {
                    repo._state.value = null
                    repo.persisted.value(null)
                }
                repo.refresh("session-active", false)
            }

            else -> Unit
        }
    }
}
