/*
 * Turns pointer input on the day bar into seeks: taps, or with detectDrags the start and each move
 * of a horizontal drag, hand the pointer's x and the component width to seekTo together with the
 * shared view and seek states.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class HistoryDayGestureHandler(
    private val currentView: MutableState<NativeMapViewModel.HistoryView?>,
    private val currentOnSeek: MutableState<(Long) -> Unit>,
    private val detectDrags: Boolean,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only one detector runs per handler, so tap seeking and drag seeking are exclusive.
        if (!detectDrags) {
            detectTapGestures { offset -> seekTo(currentView, currentOnSeek, offset.x, size.width) }
        } else {
            detectHorizontalDragGestures(
                onDragStart = { offset -> seekTo(currentView, currentOnSeek, offset.x, size.width) },
            ) { change, _ ->
                seekTo(currentView, currentOnSeek, change.position.x, size.width)
            }
        }
    }
}
