package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.overlay.RouteDisplayBlock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The route of the selected aircraft as its sheet shows it ([RouteDisplayBlock]): looked up by the
 * callsign of the first frame that answers the selection, its progress computed anew with each
 * frame from the aircraft that frame holds; null while no aircraft is selected.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun NativeMapViewModel.routeDisplay(): Flow<NativeMapViewModel.RouteDisplay?> =
    selection.map { (it as? NativeMapViewModel.Selected.Aircraft)?.hex }.distinctUntilChanged().flatMapLatest { hex ->
        if (hex == null) return@flatMapLatest flowOf(null)
        val block = RouteDisplayBlock(hex) { clock.now() }
        val aircraft = frames.map { frame -> frame.selectedDetails?.takeIf { frame.selectedHex == hex }.let { it to it } }
        flow {
            emit(NativeMapViewModel.RouteDisplay.Loading(hex))
            val answered = frames.first { it.selectedHex == hex && it.selected != null }
            flightRepo.prefetch(hex, answered.selected?.callsign ?: answered.selectedDetails?.callsign)
            emitAll(combine(flightRepo.getByHex(hex), aircraft, flowOf(Unit)) { route, pair, tick -> block(route, pair, tick) })
        }
    }
