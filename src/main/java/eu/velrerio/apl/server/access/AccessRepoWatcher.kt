/*
 * Runs one access repo task chosen by classId: 0 and 1 collect session and network state, 2 and 3
 * request throttled refreshes, and others seed state from the first persisted value.
 */
package eu.velrerio.apl.server.access

import kotlinx.coroutines.flow.first

class AccessRepoWatcher(
    private val repo: AccessRepo,
    private val classId: Int,
) {
    suspend fun run() {
        when (classId) {
            0 -> repo.sessionManager.state.collect(AccessRepoStateCollector(repo, 0))
            1 -> repo.networkStateProvider.networkState.collect(AccessRepoStateCollector(repo, 1))
            2 -> repo.refreshThrottled("usage-period-rollover")
            3 -> repo.refreshThrottled("usage-scope-change")
            else ->
            repo.persisted.flow.first()
                ?.let { repo._state.value = it }
        }
    }
}
