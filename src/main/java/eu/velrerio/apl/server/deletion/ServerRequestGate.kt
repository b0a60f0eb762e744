package eu.velrerio.apl.server.deletion

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * App-wide gate for server requests. Requests suspend in [awaitOpen] while a deletion operation
 * is running or the deletion lifecycle blocks them; code running inside [DeletionScope] passes
 * through.
 */
class ServerRequestGate(store: DeletionStateStore) {

    /** Number of deletion operations currently running. */
    private val activeOperations = MutableStateFlow(0)

    /** True only when a request may proceed. */
    val open: Flow<Boolean> = combine(activeOperations, store.state) { active, state ->
        active == 0 && state == DeletionState.NONE
    }

    /** Suspends until requests are allowed again. Returns immediately when called from a deletion operation. */
    suspend fun awaitOpen() {
        // Code inside deletionOperation would otherwise wait on a gate it is itself holding
        // closed, and never resume.
        if (coroutineContext[DeletionScope] == null) {
            open.first { it }
        }
    }

    /** Runs [block] inside [DeletionScope], keeping the gate closed while it runs. */
    suspend fun <T> deletionOperation(block: suspend () -> T): T {
        // The counter is raised before block starts, so the gate is already closed when block
        // sends its first request.
        activeOperations.update { it + 1 }
        try {
            return withContext(DeletionScope) { block() }
        } finally {
            // Runs even when block throws or is cancelled, so the count always returns to zero and
            // the gate can reopen.
            activeOperations.update { it - 1 }
        }
    }
}
