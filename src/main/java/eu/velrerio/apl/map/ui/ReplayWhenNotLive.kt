package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.ui.NativeMapViewModel.Selected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits for the frame answering this open of [aircraft]. If it arrives in time, shows the aircraft as not
 * live, the aircraft is still selected and history access is offered, opens its history at [replayAt].
 */
internal suspend fun CoroutineScope.replayWhenNotLive(model: NativeMapViewModel, aircraft: Selected.Aircraft, generation: Long, replayAt: Long) {
    val frame = withTimeoutOrNull(NativeMapViewModel.FOLLOW_ANSWER_WAIT) {
        awaitFrame(model, generation, aircraft)
    }
    // A timeout (null frame) or a live aircraft skips replay. The identity check also skips it
    // after any reselection, even of an equal aircraft.
    if (frame == null || frame.selected != null || model.selection.value !== aircraft) return
    // Unknown access state (null) counts as not offered.
    if (model.accessRepo.state.value?.offersAircraftHistory != true) return
    log(model.tag, Logging.Priority.DEBUG) { "replayWhenNotLive(): ${aircraft.hex} is not live, opening its history at $replayAt" }
    model.startHistory(aircraft.hex, false, mapFramesCallback(model, replayAt), this)
}
