/*
 * Loads one hour's aircraft for a watch and emits progress and result states to a flow collector,
 * alongside a helper that runs a block under a MutatorMutex. The loader first checks the repo
 * cache, then pages through the server using a cursor. It emits a Loading state after each page
 * that has a next cursor, and a Complete state at the end. Fetch errors become Changed,
 * NotAvailable or Failed states, and some of them also request a watch-list reread. The mutex
 * helper registers a mutator, holds the lock for the whole block and clears its own mutator before
 * unlocking.
 */
package androidx.compose.foundation

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.server.api.AircraftAirline
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.WatchHourAircraftResponse
import eu.velrerio.apl.watch.core.history.HourAircraft
import eu.velrerio.apl.watch.core.history.HourAircraftState
import eu.velrerio.apl.watch.core.history.HourAircraftState.NotAvailable
import eu.velrerio.apl.watch.core.history.HourCoverage
import eu.velrerio.apl.watch.core.history.WatchHourAircraftRepo
import eu.velrerio.apl.watch.core.history.WatchServerIdentity
import eu.velrerio.apl.watch.core.server.WatchListSync
import java.time.Instant
import kotlinx.coroutines.flow.FlowCollector

public class MutatorMutexMutateWithLambda {

    @kotlin.jvm.JvmName(name="mutateWithBlock")
    public suspend fun <T, R> mutateWithBlock(
        receiver: MutatorMutex,
        scope: kotlinx.coroutines.CoroutineScope,
        priority: MutatePriority,
        block: suspend T.() -> R,
        context: T
    ): R {
        // The scope's Job is required: if the context has none, the cast throws before any mutator
        // is registered.
        val job: kotlinx.coroutines.Job = scope.coroutineContext.get(kotlinx.coroutines.Job.Key) as kotlinx.coroutines.Job
        val mutator: MutatorMutex.Mutator = MutatorMutex.Mutator(priority, job)
        // Called before waiting on the lock, so the mutator is registered while this call still
        // waits its turn.
        receiver.tryMutateOrCancel(mutator)
        val lock: kotlinx.coroutines.sync.Mutex = receiver.mutex
        lock.lock()
        try {
            return block.invoke(context)
        } finally {
            receiver.clearMutator(mutator)
            lock.unlock()
        }
    }

    /**
     * Resets currentMutator to null only if it still holds this mutator. If another mutator has
     * replaced it, the compareAndSet fails, the reference no longer equals mutator, and the loop
     * returns without touching it.
     */
    private fun MutatorMutex.clearMutator(mutator: MutatorMutex.Mutator) {
        val lastMutator: java.util.concurrent.atomic.AtomicReference<MutatorMutex.Mutator?> = currentMutator
        while (true) {
            if (!lastMutator.compareAndSet(mutator, null) && lastMutator.get() == mutator) {
                continue
            }
            return
        }
    }

    public suspend fun loadAircraft(
        collector: FlowCollector<HourAircraftState>,
        identity: WatchServerIdentity,
        hour: Instant,
        repo: WatchHourAircraftRepo
    ) {
        val tag: String = WatchHourAircraftRepo.TAG
        val priority: Logging.Priority = Logging.Priority.DEBUG
        // The key covers installation, server watch, revision and hour, so a new revision never
        // reuses an older cached result.
        val key: WatchHourAircraftRepo.CacheKey = WatchHourAircraftRepo.CacheKey(identity.installationId, identity.serverWatchId, identity.revision, hour)
        repo.cache.get(key)?.let { cached ->
            if (Logging.hasReceivers) {
                Logging.logInternal(priority, tag, "load(${identity.localId}, $hour): cached")
            }
            collector.emit(cached)
            return
        }
        val accumulated: java.util.ArrayList<HourAircraft> = java.util.ArrayList<HourAircraft>()
        var anyNonFinalPage: Boolean = false
        // Lowered page by page with minOf under HourCoverage's natural order, so the result
        // reports the lowest coverage seen.
        var worstCoverage = HourCoverage.FULL
        var cursor: String? = null
        // Pages through the hour's aircraft until the server returns no further cursor.
        while (true) {
            val response: WatchHourAircraftResponse = try {
                repo.fetchPage(identity, hour, cursor)
            } catch (ce: kotlinx.coroutines.CancellationException) {
                // Rethrown so that coroutine cancellation ends the load instead of being emitted
                // as a Failed state.
                throw ce
            } catch (t: Exception) {
                if (Logging.hasReceivers) {
                    Logging.logInternal(Logging.Priority.WARN, tag, "load(${identity.localId}, $hour): failed after ${accumulated.size}: ${t.asLog()}")
                }
                // Non-API exceptions and unknown error codes become Failed. Both revision_conflict
                // and watch_not_found ask for a watch-list reread and report Changed. After the
                // third branch, t is smart-cast to ServerApiException, which is what allows t.code
                // below.
                val state: HourAircraftState = when {
                    t is WatchHourAircraftRepo.InstallationChangedException -> HourAircraftState.Changed
                    t is eu.velrerio.apl.server.session.SessionRevokedException -> HourAircraftState.NotAvailable(NotAvailable.Reason.INSTALLATION_REVOKED)
                    !(t is ServerApiException) -> HourAircraftState.Failed(t)
                    t.code == "revision_conflict" -> {
                        rereadWatchList(repo, priority)
                        HourAircraftState.Changed
                    }
                    t.code == "tier_restricted" -> HourAircraftState.NotAvailable(NotAvailable.Reason.TIER_RESTRICTED)
                    t.code == "watch_not_found" -> {
                        rereadWatchList(repo, priority)
                        HourAircraftState.Changed
                    }
                    t.code == "installation_restricted" -> HourAircraftState.NotAvailable(NotAvailable.Reason.INSTALLATION_RESTRICTED)
                    t.code == "installation_revoked" -> HourAircraftState.NotAvailable(NotAvailable.Reason.INSTALLATION_REVOKED)
                    t.code == "watch_list_deleted" -> HourAircraftState.NotAvailable(NotAvailable.Reason.LIST_DELETED)
                    t.code == "invalid_request" -> HourAircraftState.NotAvailable(NotAvailable.Reason.OUT_OF_RANGE)
                    else -> HourAircraftState.Failed(t)
                }
                collector.emit(state)
                return
            }
            for (dto in response.aircraft) {
                val first: Instant = Instant.ofEpochMilli(dto.lastSeenAt)
                val second = dto.callsign
                val third = dto.registration
                val fourth = dto.aircraftType
                val airline: AircraftAirline? = dto.airline
                // Ids are upper-cased with Locale.ROOT so that the result does not depend on the
                // device locale's casing rules.
                accumulated.add(HourAircraft(dto.aircraftId.toUpperCase(java.util.Locale.ROOT), first, second, third, fourth, airline?.name))
            }
            if (!response.isFinal) {
                anyNonFinalPage = true
            }
            val coverageValue: String = response.coverage
            // Any coverage string other than "none" or "full" counts as PARTIAL.
            val pageCoverage: HourCoverage = when {
                coverageValue == "none" -> HourCoverage.NONE
                coverageValue == "full" -> HourCoverage.FULL
                else -> HourCoverage.PARTIAL
            }
            worstCoverage = minOf(worstCoverage, pageCoverage)
            val next: String? = response.next
            if (next == null) {
                break
            }
            // Emitted only when another page follows, so the last page goes out as Complete.
            // toList copies the list, so later pages don't change states already emitted.
            collector.emit(HourAircraftState.Loading(accumulated.toList(), anyNonFinalPage, worstCoverage))
            cursor = next
        }
        val complete = HourAircraftState.Complete(accumulated.toList(), anyNonFinalPage, worstCoverage)
        if (Logging.hasReceivers) {
            Logging.logInternal(priority, tag, "load(${identity.localId}, $hour): ${accumulated.size} aircraft, provisional=$anyNonFinalPage, $worstCoverage")
        }
        // Only fully final results are cached. For example, if page 2 of 3 is non-final, nothing
        // is stored and the next call fetches everything again.
        if (!anyNonFinalPage) {
            repo.cache.put(key, complete)
        }
        collector.emit(complete)
    }

    /**
     * Sets the reread flag before asking the scheduler to sync, so the sync it triggers can see
     * the request.
     */
    private fun rereadWatchList(repo: WatchHourAircraftRepo, priority: Logging.Priority) {
        val watchListSync = repo.watchListSync
        if (Logging.hasReceivers) {
            Logging.logInternal(priority, WatchListSync.TAG, "requestReread()")
        }
        watchListSync.rereadRequested.set(true)
        repo.syncScheduler.requestSync("hour-aircraft-changed")
    }

}
