/*
 * Probes the server in a background loop while three conditions hold together: the app process is
 * started, the network is connected and the tracker reports trouble. setup combines the three
 * flows into one flag, and collectLatest cancels any running loop when that flag changes, so each
 * new stretch of trouble starts again from the initial backoff. Each round first waits for the
 * latest of the backoff deadline, the tracker's retry hint and its retry-not-before time. It then
 * runs or joins one probe in appScope. A probe that gets an answer checks for an update gate or a
 * revoked session, and starts an access refresh without waiting for it.
 */
package eu.velrerio.apl.server.status

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionState
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Probes the server with the bootstrap compatibility check while the app is in the foreground, online and the
 * server looks troubled.
 *
 * The wait between probes backs off, up to [MAX_BACKOFF]. It starts over whenever the probing conditions change.
 */
class ServerStatusProbe(
    private val appScope: CoroutineScope,
    private val networkStateProvider: NetworkStateProvider,
    private val tracker: ServerStatusTracker,
    private val compatibilityCheck: AppCompatibilityCheck,
    private val compatibility: AppCompatibility,
    private val sessionManager: SessionManager,
    private val accessRepo: AccessRepo,
    private val clock: SystemMonotonicClock,
) {

    /**
     * setup sets this before launching, so any later call returns without starting a second
     * collector.
     */
    private var isInit = false

    /**
     * The probe runs in appScope rather than in the loop's coroutine, so cancelling the loop does
     * not cancel it; keeping it here lets the next loop join it.
     */
    private var probing: Deferred<Boolean>? = null

    /**
     * Whether the app process is at least started.
     */
    private val foreground: Flow<Boolean> = flow {
        // Inside flow {}, ProcessLifecycleOwner.get() is called only when the flow is collected,
        // not when the class is built.
        emitAll(ProcessLifecycleOwner.get().lifecycle.currentStateFlow)
    }.map { it.isAtLeast(Lifecycle.State.STARTED) }

    fun setup() {
        if (isInit) return
        isInit = true
        appScope.launch {
            combine(
                foreground.distinctUntilChanged(),
                networkStateProvider.networkState
                    .map { it.isConnected }
                    .distinctUntilChanged(),
                tracker.isTroubled,
            ) { isForeground, connected, troubled -> isForeground && connected && troubled }
                .distinctUntilChanged()
                .collectLatest { shouldProbe -> if (shouldProbe) probeLoop() }
        }
    }

    /**
     * Ends only by cancellation from collectLatest, which then runs the finally block.
     */
    private suspend fun probeLoop() {
        log(TAG, DEBUG) { "Probing the server until it recovers" }

        // The backoff also applies before the first probe, so a fresh loop waits at least 15
        // seconds.
        var backoff = INITIAL_BACKOFF

        try {
            while (true) {
                val roundStart = clock.millisSinceBoot()
                val probeNotBefore = roundStart + backoff.toMillis()
                while (true) {
                    // The target is recomputed after each delay because the tracker's values are
                    // read live and may move while waiting. The hint counts from roundStart, while
                    // retryNotBefore is an absolute clock time, and a null counts as 0. Example:
                    // with roundStart 1000, backoff 15s, a 40s hint and no retryNotBefore, the
                    // target is 41000.
                    val target = maxOf(
                        probeNotBefore,
                        roundStart + (tracker.retryHint.value?.toMillis() ?: 0),
                        tracker.retryNotBefore.value ?: 0,
                    )
                    val remaining = target - clock.millisSinceBoot()
                    if (remaining <= 0) break

                    log(TAG, VERBOSE) { "Next probe in ${remaining}ms" }
                    delay(remaining)
                }

                // A probe that is still running is joined instead of starting a second one.
                val attempt = probing?.takeIf { it.isActive } ?: appScope.async { probe() }.also { probing = it }
                // If the loop is cancelled here, await throws but the probe keeps running in
                // appScope.
                val answered = attempt.await()
                if (!answered) log(TAG, DEBUG) { "Probe got no answer" }

                // Doubles after every probe, answered or not: 15s, 30s, 60s, then 60s each time.
                backoff = backoff.multipliedBy(2).coerceAtMost(MAX_BACKOFF)
            }
        } finally {
            log(TAG, DEBUG) { "Probing stopped" }
        }
    }

    /**
     * Whether the server answered the bootstrap check.
     *
     * `true` also when the answer was an update gate or a revoked session; the server did answer.
     */
    private suspend fun probe(): Boolean {
        val answered = try {
            compatibilityCheck.check(force = true)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the probe stops. Any other exception counts as no
            // answer.
            throw e
        } catch (e: Exception) {
            log(TAG, WARN) { "Probe failed: ${e.asLog()}" }
            false
        }
        if (!answered) return false

        val read = compatibility.state.value
        val gated =
            read is CompatState.UpdateRequired || sessionManager.state.value is SessionState.Revoked

        // An answer that gates data requests clears the tracker's server-gone mark right here.
        if (gated) {
            log(TAG, INFO) { "The server answered, data requests are off" }
            tracker.clearServerGone(awaitReply = false)
        }

        // The refresh is launched and not awaited, so the probe reports true at once, and a failed
        // refresh is only logged.
        appScope.launch {
            try {
                accessRepo.refresh("server-status-probe", repair = false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(TAG, WARN) { "Access refresh failed: ${e.asLog()}" }
            }
        }
        return true
    }

    companion object {
        private val TAG = logTag("Server", "Status", "Probe")
        private val INITIAL_BACKOFF = Duration.ofSeconds(15)
        private val MAX_BACKOFF = Duration.ofSeconds(60)
    }
}
