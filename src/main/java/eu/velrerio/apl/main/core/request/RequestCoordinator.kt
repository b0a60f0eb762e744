package eu.velrerio.apl.main.core.request

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.server.access.AccessRepo
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Limits how many data requests are in flight at once. A request waits for a free slot at most
 * the [OperationStore.REPLAY_WINDOW] (on the monotonic [clock]); past it, it is not sent.
 */
class RequestCoordinator(
    val accessRepo: AccessRepo,
    private val clock: SystemMonotonicClock,
) {
    /** Guards [inFlight]. */
    val stateLock = Mutex()

    /** Requests currently running. */
    var inFlight: Int = 0

    /**
     * Runs [block] in a slot of [bucket]'s traffic and returns its result, or null when no slot
     * came free before the replay deadline, so nothing was sent.
     */
    suspend fun <T> execute(bucket: Bucket, block: suspend () -> T): T? {
        val deadline = clock.millisSinceBoot() + OperationStore.REPLAY_WINDOW.toMillis()
        while (true) {
            val acquired = stateLock.withLock {
                if (inFlight < MAX_IN_FLIGHT) {
                    inFlight++
                    true
                } else {
                    false
                }
            }
            if (acquired) break
            val left = deadline - clock.millisSinceBoot()
            if (left <= 0) return null
            delay(SLOT_POLL_MS.coerceAtMost(left))
        }
        try {
            return block()
        } finally {
            withContext(NonCancellable) { stateLock.withLock { inFlight-- } }
        }
    }

    companion object {
        private const val MAX_IN_FLIGHT = 4
        private const val SLOT_POLL_MS = 100L
    }
}
