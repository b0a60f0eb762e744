/*
 * Three jobs run in a caller's scope and push triggers into one shared channel. Entitlement
 * changes are sent only when they are non-null. Feeder-link changes are all sent. The timer
 * restarts whenever the refresh interval or the attempt count changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

internal class OverlayEntitlementWatchJob(
    private val repo: OverlayRepo,
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // drop(1) skips the first value emitted on collection, so only later changes trigger. The
        // filter removes null entitlements.
        repo.entitlement
            .drop(1)
            .filter { it != null }
            .collect(OverlayEntitlementTriggerCollector(triggers))
    }
}

internal class OverlayFeederLinkWatchJob(
    private val repo: OverlayRepo,
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike entitlements, null feeder links are forwarded too.
        repo.feederLink
            .drop(1)
            .collect(OverlayTriggerCollector(triggers))
    }
}

internal class OverlayTimerWatchJob(
    private val repo: OverlayRepo,
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // combine fires when either flow emits, so a new attempt restarts the timer with the
        // current interval. collectLatest cancels any pending delay.
        combine(
            repo.refreshIntervalMs,
            repo.attempts,
        ) { interval, _ -> interval }
            .collectLatest(OverlayTimerTrigger(triggers))
    }
}
