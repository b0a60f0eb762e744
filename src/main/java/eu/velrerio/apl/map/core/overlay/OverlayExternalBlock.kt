/*
 * Three function objects feed the overlay pipeline. The first picks a blocking reason from the
 * compatibility, session and entitlement states in a fixed priority order. The second builds a
 * route display for the tracked hex from a route and two aircraft snapshots. The third turns each
 * entitlement emission into an ENTITLEMENT trigger on the shared trigger channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.heightAboveAirport
import eu.velrerio.apl.common.flight.progressOf
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionState
import java.time.Instant
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.FlowCollector

internal class OverlayExternalBlock(
    private val repo: OverlayRepo,
) : suspend (CompatState, SessionState, OverlayRepo.Entitlement?) -> OverlayState.Block? {
    override suspend fun invoke(
        compat: CompatState,
        session: SessionState,
        entitlement: OverlayRepo.Entitlement?,
    ): OverlayState.Block? = when {
        // App-update prompt wins over everything else.
        compat is CompatState.UpdateRequired -> OverlayState.Block.UPDATE_REQUIRED
        // A revoked session outranks a restriction, but it is checked only when no update is
        // required.
        session is SessionState.Revoked -> OverlayState.Block.REVOKED
        // A null entitlement, or a restricted flag other than true, gives no block.
        entitlement?.restricted == true -> OverlayState.Block.RESTRICTED
        else -> null
    }
}

internal class RouteDisplayBlock(
    private val hex: String,
    private val now: () -> Instant,
) : suspend (FlightRoute?, Pair<Aircraft?, Aircraft?>, Unit) -> NativeMapViewModel.RouteDisplay {
    /**
     * tick carries no data; the clock is read again on each call, so results follow the time.
     */
    override suspend fun invoke(
        route: FlightRoute?,
        aircraft: Pair<Aircraft?, Aircraft?>,
        tick: Unit,
    ): NativeMapViewModel.RouteDisplay {
        val (first, second) = aircraft
        val instant = now()
        // A missing route returns Loading before any aircraft is looked at, even though now() has
        // already been read.
        if (route == null) return NativeMapViewModel.RouteDisplay.Loading(hex)
        // Only aircraft matching the tracked hex contribute to progress and height.
        val progress = progressOf(route, first?.takeIf { it.hex == hex }, instant)
        // Progress comes from the first aircraft and height from the second; a mismatched hex
        // passes null instead.
        val height = heightAboveAirport(route, second?.takeIf { it.hex == hex }, instant)
        return NativeMapViewModel.RouteDisplay.Result(hex, route, progress, height)
    }
}

internal class OverlayEntitlementTriggerCollector(
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : FlowCollector<OverlayRepo.Entitlement?> {
    override suspend fun emit(value: OverlayRepo.Entitlement?) {
        // The value itself is discarded; only the fact that something was emitted is sent, and
        // send suspends while the buffer is full.
        triggers.send(OverlayRepo.Trigger.ENTITLEMENT)
    }
}
