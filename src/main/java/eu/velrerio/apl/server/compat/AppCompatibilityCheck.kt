package eu.velrerio.apl.server.compat

import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the client<->server compatibility check: a guarded, coalesced `/meta` fetch for the configured
 * [ServerEndpoint], feeding the app-wide [AppCompatibility] and reporting answers to [PlannedMaintenanceRepo].
 *
 * Bookkeeping of the in-flight and queued checks is done under [lock]; the network runs in the ATOMIC [launch].
 * Stale results are dropped by the generation token from [AppCompatibility.beginCheck], not by restarting the
 * in-flight fetch — an old reply finishes harmlessly and then lets the queued refresh start.
 */
class AppCompatibilityCheck(
    private val appScope: CoroutineScope,
    private val endpoint: ServerEndpoint,
    private val compatibility: AppCompatibility,
    private val serverClock: ServerClock,
    private val plannedMaintenance: PlannedMaintenanceRepo,
) {
    companion object {
        /** How long a `/meta` result stays fresh before it is re-checked. */
        val TTL: Duration = Duration.ofHours(1)

        private val TAG = logTag("Server", "Compat", "Check")
    }

    private val lock = Mutex()
    private var inFlight: Fetch? = null
    private var queued: CompletableDeferred<Boolean>? = null
    private var queuedForce = false

    private val _checking = MutableStateFlow(false)

    /** True while a compatibility check is in flight. Drives the "currently checking" indicator. */
    val checking: StateFlow<Boolean> = _checking.asStateFlow()

    private class Fetch(val force: Boolean, val generation: Long, val done: CompletableDeferred<Boolean>)

    /**
     * Runs a compatibility check for [endpoint]. Coalesces: calls arriving while a check is in flight share that
     * check's result, except a forced call queues a refresh when a non-forced check was in flight, and calls on
     * another cache generation queue so they trigger a fresh one once it settles — never restarting the in-flight
     * fetch.
     *
     * Returns false if the fetch failed.
     */
    suspend fun check(force: Boolean): Boolean {
        val done = lock.withLock {
            val fetch = inFlight
            when {
                fetch == null -> start(force, CompletableDeferred())
                // A forced call cannot share a non-forced fetch's answer, so it waits for the
                // refresh queued behind it.
                !fetch.force && force -> queuedDone().also { queuedForce = true }
                // A differing generation means the in-flight result will be dropped as stale, so
                // this caller waits for the queued refresh instead.
                fetch.generation == compatibility.beginCheck() -> fetch.done
                else -> queuedDone().also { if (force) queuedForce = true }
            }
        }
        // Awaited outside the lock; awaiting inside would block the settle step, which needs the
        // same lock to complete done.
        return done.await()
    }

    /**
     * Returns the shared "queued refresh" deferred, creating it on first need. The queued [start] completes it.
     * Two concurrent triggers observing different cache generations may share the same single queued refresh.
     */
    private fun queuedDone(): CompletableDeferred<Boolean> = queued ?: CompletableDeferred<Boolean>().also { queued = it }

    /**
     * Performs one `/meta` fetch for [generation] and applies the result if the generation still matches.
     * Returns false on a transport failure (state untouched). Not TTL-gated.
     */
    private suspend fun fetch(force: Boolean, generation: Long): Boolean {
        val meta = try {
            endpoint.meta(force)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, WARN) { "check(force=$force) failed: ${e.asLog()}" }
            return false
        }
        // The endpoint answered: it is reachable now.
        plannedMaintenance.onMetaAnswered(meta)
        try {
            // Stamp the reading with the server clock.
            val receivedAt = serverClock.now()
            val applied = compatibility.applyMeta(generation, meta, receivedAt)
            log(TAG) { "check(force=$force): $meta, applied=$applied, now ${compatibility.state.value}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The network answered, so we are reachable even if the meta is unparseable / unappliable.
            log(TAG, WARN) { "check(force=$force) could not apply $meta: ${e.asLog()}" }
        }
        // Still true when applying fails, because the server did answer.
        return true
    }

    /**
     * Caller must hold lock. Mutex is not reentrant, so this must never take lock itself, since it
     * is also called from the settle step while lock is held.
     */
    private suspend fun start(force: Boolean, done: CompletableDeferred<Boolean>): CompletableDeferred<Boolean> {
        val generation = compatibility.beginCheck()
        inFlight = Fetch(force, generation, done)
        _checking.value = true
        // ATOMIC start guarantees the body, and so the finally block, runs even if appScope is
        // already cancelled; otherwise awaiters of done would hang and inFlight would never clear.
        appScope.launch(start = CoroutineStart.ATOMIC) {
            // Stays false if the fetch is cancelled, so waiters see a failure.
            var result = false
            try {
                result = fetch(force, generation)
            } finally {
                // Settle the check even if the fetch was cancelled, then hand over to a queued refresh.
                withContext(NonCancellable) {
                    lock.withLock {
                        inFlight = null
                        done.complete(result)
                        _checking.value = false
                        queued?.let {
                            // Cleared before starting so that calls arriving during the refresh
                            // queue a new one rather than sharing this one.
                            queued = null
                            val queuedForced = queuedForce
                            queuedForce = false
                            start(force = queuedForced, it)
                        }
                    }
                }
            }
        }
        return done
    }

    /** Checks once at app start, unless a recent enough answer is stored. */
    fun setup() {
        appScope.launch { checkIfStale() }
    }

    private suspend fun checkIfStale() {
        // Waits for the stored compatibility to load so that state and lastCheckedAt reflect it.
        compatibility.awaitLoaded()
        if (compatibility.state.value is CompatState.UpdateRequired) {
            // an update is required: check again right away
            check(force = true)
            return
        }
        val checkedAt = compatibility.lastCheckedAt()
        // A missing lastCheckedAt gives a null age, so a check always runs. An age exactly equal to
        // TTL is not recent enough.
        val age = checkedAt?.let { java.time.Duration.between(it, serverClock.now()) }
        // the age must lie strictly within (-TTL, TTL) to skip the check
        val recentEnough = age != null &&
            age.compareTo(AppCompatibilityCheck.TTL) < 0 &&
            age.compareTo(AppCompatibilityCheck.TTL.negated()) > 0
        if (!recentEnough) check(force = false)
    }
}
