/*
 * Two helpers act on the shared trigger channel. One waits the given delay and then sends TIMER.
 * The other suspends until the next trigger arrives and returns it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OverlayTimerTrigger(
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : suspend (Long?) -> Unit {
    override suspend fun invoke(value: Long?) {
        // null disables the timer. Otherwise we sleep the carried delay,
        // then emit TIMER.
        if (value == null) return
        // The delay is in milliseconds. If collectLatest cancels this call during the delay, no
        // TIMER is sent.
        delay(value)
        triggers.send(OverlayRepo.Trigger.TIMER)
    }
}

internal class OverlayTriggerReceiver(
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : suspend (CoroutineScope) -> OverlayRepo.Trigger {
    override suspend fun invoke(scope: CoroutineScope): OverlayRepo.Trigger {
        // A placeholder child job lives in the caller's scope only while receive runs. finally
        // cancels it whether receive returns, throws or is cancelled.
        val job = scope.launch { awaitCancellation() }
        try {
            return triggers.receive()
        } finally {
            job.cancel()
        }
    }
}
