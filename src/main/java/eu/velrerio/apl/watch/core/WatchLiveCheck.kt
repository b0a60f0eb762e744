package eu.velrerio.apl.watch.core

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.query.WatchOutcome
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.types.Watch

import javax.inject.Inject

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Live check of a single watch.
 *
 * Each check mints a fresh operationId, dispatches the single watch as a one-chunk request, and on a
 * stale-policy rejection ([STALE_POLICY_CODES]) refreshes the cached access snapshot.
 */
class WatchLiveCheck @Inject constructor(
    private val aircraftRepo: AircraftRepo,
    private val operationStore: OperationStore,
    private val gate: WatchRequestGate,
    private val accessRepo: AccessRepo,
    private val serverClock: ServerClock,
) {

    suspend fun check(watch: Watch): WatchOutcome {
        log(TAG) { "check(${watch.id})" }
        val operationId = newOperationId()

        val chunk = AircraftRepo.Chunk(
            operationId = operationId,
            items = listOf(watch.toDefinition()),
            ownerIds = listOf(watch.id),
            ownerRevisions = listOf(watch.definitionRevision),
        )

        val outcome = gate.live {
            // Clear any leaked live pending operations before reserving a fresh one.
            for (pending in operationStore.pending(OperationStore.Kind.WATCH_LIVE, serverClock.now())) {
                operationStore.complete(pending.operationId)
            }
            try {
                // One chunk holding one watch, so exactly one result with one outcome is expected;
                // single() throws otherwise.
                aircraftRepo.checkWatches(listOf(chunk), kind = OperationStore.Kind.WATCH_LIVE).single().outcomes.single()
            } finally {
                // NonCancellable lets a cancelled check still complete its operation; if that were
                // skipped, the operation would stay pending until the next check's sweep.
                withContext(NonCancellable) { operationStore.complete(operationId) }
            }
        }

        // The refresh runs after the gate block returns, so the operation is already completed.
        if (outcome is WatchOutcome.Rejected && outcome.code in STALE_POLICY_CODES) {
            accessRepo.refreshThrottled(reason = "watch-live-rejected")
        }
        return outcome
    }

    companion object {
        private val TAG = logTag("Watch", "LiveCheck")

        // Rejection codes that mean the cached access snapshot is stale.
        internal val STALE_POLICY_CODES = setOf("tier_restricted", "daily_allowance_exhausted")
    }
}
