/*
 * Turns network failures, error responses and successes into one published ServerStatus, plus a
 * troubled flag and a retry hint. Failures first collect in a pending record. A second failure, or
 * a coroutine in appScope seeing the deadline pass, promotes that record to ServerProblem or
 * Unreachable. Maintenance and incident codes show at once, while answers from the server clear
 * lighter states. Each entry point that changes state does so under lock and then calls publish,
 * which derives isTroubled, drops stale hints and stops the deadline coroutine once nothing is
 * pending.
 */
package eu.velrerio.apl.server.status

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.server.api.ServerApiException
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ServerStatusTracker(
    private val networkStateProvider: NetworkStateProvider,
    private val clock: SystemMonotonicClock,
    private val appScope: CoroutineScope,
) {
    /**
     * Only onSuccess branches on this: a DATA success resets fully, while a META success is
     * handled like any other server answer.
     */
    enum class Route { META, DATA }

    private enum class PendingKind { SERVER_PROBLEM, UNREACHABLE }

    /**
     * The deadline is in monotonic ms and is set by the first failure; later failures keep it.
     */
    private data class Pending(val kind: PendingKind, val failures: Int, val deadline: Long)

    /**
     * Guards pending, deadlineJob and all writes to the flows below.
     */
    private val lock = Any()
    private val _status = MutableStateFlow<ServerStatus>(ServerStatus.Ok)
    val status: StateFlow<ServerStatus> = _status.asStateFlow()

    // Troubled as soon as this-session trouble exists, before any promotion.
    private val _isTroubled = MutableStateFlow(false)
    val isTroubled: StateFlow<Boolean> = _isTroubled.asStateFlow()

    private val _retryHint = MutableStateFlow<Duration?>(null)
    val retryHint: StateFlow<Duration?> = _retryHint.asStateFlow()

    // Monotonic deadline for the retry hint, not wall clock.
    private val _retryNotBefore = MutableStateFlow<Long?>(null)
    val retryNotBefore: StateFlow<Long?> = _retryNotBefore.asStateFlow()

    /**
     * Non-null only while failures are counted but not yet promoted.
     */
    private var pending: Pending? = null
    /**
     * At most one live coroutine waits on the deadline; it re-reads pending on each pass, so a
     * replaced record needs no new job.
     */
    private var deadlineJob: Job? = null

    /**
     * Caller holds lock. Example: UNREACHABLE is pending with 1 failure and a 5xx arrives, so kind
     * becomes SERVER_PROBLEM and failures reaches 2, so ServerProblem shows. SERVER_PROBLEM never
     * downgrades to UNREACHABLE.
     */
    private fun countFailure(kind: PendingKind) {
        val now = clock.uptimeElapsedRealtimeMillis
        val current = pending
        val merged = if (current == null) {
            Pending(kind, failures = 1, deadline = now + DEADLINE_MS)
        } else {
            val kind2 = if (current.kind == PendingKind.SERVER_PROBLEM) PendingKind.SERVER_PROBLEM else kind
            current.copy(kind = kind2, failures = current.failures + 1)
        }
        // The deadline check also catches a failure that arrives after the window but before the
        // deadline job has run.
        if (merged.failures >= PROMOTE_AFTER || now >= merged.deadline) {
            promote(merged)
            return
        }
        pending = merged
        // A finished or cancelled job is replaced; an active one already follows pending.
        if (deadlineJob == null || deadlineJob?.isActive != true) {
            deadlineJob = appScope.launch { awaitDeadline() }
        }
    }

    /**
     * Computes the wait under lock but delays outside it, so callers are not blocked. Example: a
     * first failure at 1000 ms sets the deadline to 11000, and the job wakes at 11000 and
     * promotes. Each pass re-checks, because pending may have been cleared or replaced meanwhile.
     */
    internal suspend fun awaitDeadline() {
        while (true) {
            val remaining = synchronized(lock) {
                val current = pending ?: return
                val left = current.deadline - clock.uptimeElapsedRealtimeMillis
                if (left <= 0L) {
                    promote(current)
                    // Nothing is pending after promote, so publish also cancels and clears this
                    // job's own handle.
                    publish()
                    return
                }
                left
            }
            delay(remaining)
        }
    }

    /**
     * A failure while offline, or in a non-Modern network state, changes nothing and publishes
     * nothing.
     */
    suspend fun onConnectionFailure() {
        // Only a connectivity failure seen while the network itself is up counts against the server.
        val network = networkStateProvider.networkState.first()
        val networkUp = network is NetworkStateProvider.State.Modern && network.isInternetAvailable()
        if (!networkUp) return
        synchronized(lock) {
            val severity = _status.value
            // Severe states already shown absorb further failures, while Ok or Unreachable still
            // count them.
            if (severity !is ServerStatus.Maintenance && severity !is ServerStatus.Incident &&
                severity != ServerStatus.ServerProblem
            ) {
                countFailure(PendingKind.UNREACHABLE)
            }
            publish()
        }
    }

    /**
     * Server error codes take precedence over the HTTP status; any other non-5xx answer proves the
     * server is reachable.
     */
    fun onErrorResponse(route: Route, e: ServerApiException) = synchronized(lock) {
        when {
            e.code == "server_maintenance" -> {
                // A retryAfterSeconds of 30 gives a 30-second hint, and its not-before time is now
                // plus 30000 monotonic ms.
                setRetryHint(e.retryAfterSeconds?.let { Duration.ofSeconds(it.toLong()) })
                // Dropping pending first means the next publish stops the deadline job, so it
                // cannot promote over this state.
                pending = null
                show(ServerStatus.Maintenance(e.until))
            }
            e.code == "server_incident" -> {
                setRetryHint(e.retryAfterSeconds?.let { Duration.ofSeconds(it.toLong()) })
                pending = null
                show(ServerStatus.Incident(e.until))
            }
            e.status >= 500 -> {
                setRetryHint(e.retryAfterSeconds?.let { Duration.ofSeconds(it.toLong()) })
                val severity = _status.value
                if (severity !is ServerStatus.Maintenance && severity !is ServerStatus.Incident &&
                    severity != ServerStatus.ServerProblem
                ) {
                    countFailure(PendingKind.SERVER_PROBLEM)
                }
            }
            else -> clearByAnswer()
        }
        publish()
    }

    fun onSuccess(route: Route) = synchronized(lock) {
        when (route) {
            // A META success leaves ServerProblem and a pending SERVER_PROBLEM in place; only a
            // DATA success clears them.
            Route.META -> clearByAnswer()
            Route.DATA -> {
                pending = null
                show(ServerStatus.Ok)
            }
        }
        publish()
    }

    /**
     * The server answered outside the tracked routes, so it is not gone. With [awaitReply] the
     * mark stays until a tracked answer clears it.
     */
    fun clearServerGone(awaitReply: Boolean) {
        // With awaitReply, nothing changes and publish is not called.
        if (awaitReply) return
        synchronized(lock) {
            clearByAnswer()
            publish()
        }
    }

    /**
     * Caller holds lock. ServerProblem survives this, since only a DATA success clears it, and
     * only an UNREACHABLE pending record is dropped.
     */
    private fun clearByAnswer() {
        val severity = _status.value
        if (severity is ServerStatus.Maintenance || severity is ServerStatus.Incident ||
            severity == ServerStatus.Unreachable
        ) {
            show(ServerStatus.Ok)
        }
        if (pending?.kind == PendingKind.UNREACHABLE) pending = null
    }

    /**
     * Caller holds lock and publishes afterwards.
     */
    private fun promote(current: Pending) {
        pending = null
        show(
            when (current.kind) {
                PendingKind.SERVER_PROBLEM -> ServerStatus.ServerProblem
                PendingKind.UNREACHABLE -> ServerStatus.Unreachable
            }
        )
    }

    // Every caller holds `lock`, the only writer of _status.
    private fun show(value: ServerStatus) {
        // Logs only real transitions, and skips building the message when no receiver listens.
        if (_status.value != value && Logging.hasReceivers) {
            Logging.logInternal(Logging.Priority.INFO, TAG, "Server status: ${_status.value} -> $value")
        }
        _status.value = value
    }

    /**
     * Caller holds lock and calls this after every change to pending or _status. The retry hint
     * stays while any pending record or non-Ok status remains.
     */
    private fun publish() {
        if (pending == null) {
            deadlineJob?.cancel()
            deadlineJob = null
        }
        val trouble = pending != null || _status.value != ServerStatus.Ok
        // Once there is no trouble left, drop any leftover hint.
        if (!trouble) setRetryHint(null)
        _isTroubled.value = trouble
    }

    private fun setRetryHint(hint: Duration?) {
        _retryHint.value = hint
        // A null hint clears both flows together.
        _retryNotBefore.value = hint?.let { clock.uptimeElapsedRealtimeMillis + it.toMillis() }
    }

    companion object {
        private val TAG = logTag("Server", "Status")
        /**
         * Window in monotonic ms from the first failure to forced promotion.
         */
        private const val DEADLINE_MS = 10_000L
        /**
         * Failure count within the window that promotes at once.
         */
        private const val PROMOTE_AFTER = 2
    }
}
