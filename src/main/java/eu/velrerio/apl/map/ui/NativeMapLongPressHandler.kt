package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import kotlinx.coroutines.launch

/**
 * Handles map long-presses: places the pending area draft, or starts a new area entry unless one is
 * already running. Ignored while a replay is shown.
 */
internal class NativeMapLongPressHandler(private val vm: NativeMapViewModel) : (Double, Double, String?) -> Unit {
    override fun invoke(lat: Double, lon: Double, undoToken: String?) {
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.DEBUG, vm.tag, "onMapLongPressed($lat, $lon, $undoToken)")
        }
        // Long-presses during a replay do nothing.
        val replaying = vm.mapFrames.replay.value != null
        if (!replaying) {
            val draft = vm._areaDraft.value
            if (draft != null) {
                // A draft that is saving ignores presses; otherwise the press places it for the
                // draft's session.
                if (!draft.saving) vm.placeAreaDraft(lat, lon, draft.session)
            } else if (vm.areaEntry?.isActive != true) {
                // With an undo token, the press watches that token instead of using the
                // coordinates.
                if (undoToken != null) vm.areaEntry = vm.vmScope.launch { vm.undoWatch(undoToken) }
                else vm.areaEntry = vm.vmScope.launch { vm.onMapLongPressed(lat, lon) }
            }
        }
    }
}
