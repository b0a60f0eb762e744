/*
 * Helpers that follow raw pointer events in an AwaitPointerEventScope. One keeps an overscroll
 * edge effect aimed at a pressed finger. One sets a text selection state's touch mode from each
 * event's input type. One waits for a gesture to end.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.isMouseOrTouchPad
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange

internal object MapAircraftTouchGestures {

    // trackTouching (the map's touch) moved unchanged to MapAircraftTouchHandler.kt.

    suspend fun trackEdgeEffect(
        pointerScope: AwaitPointerEventScope,
        effect: AndroidEdgeEffectOverscrollEffect,
    ) {
        val down = pointerScope.awaitFirstDown()
        effect.pointerId = down.id
        effect.pointerPosition = down.position
        while (true) {
            val event = pointerScope.awaitPointerEvent()
            val pressed = event.changes.filter { it.pressed }
            // Follows the same pointer while it stays pressed, and otherwise switches to the first
            // other pressed pointer. For example, with fingers A and B down and A tracked,
            // releasing A makes B the tracked pointer.
            val tracked = pressed.firstOrNull { it.id == effect.pointerId } ?: pressed.firstOrNull()
            if (tracked != null) {
                effect.pointerId = tracked.id
                effect.pointerPosition = tracked.position
            }
            // On the event where the last pointer lifts, pressed is empty, so the last known
            // position is kept and the loop ends.
            if (pressed.isEmpty()) break
        }
        // The pointer id is reset to a fixed value only after every pointer is up.
        effect.pointerId = PointerId(-1L)
    }

    suspend fun trackTouchMode(
        pointerScope: AwaitPointerEventScope,
        selectionState: TextFieldSelectionState,
    ) {
        // This loop never ends by itself and stops only when the surrounding coroutine is
        // cancelled.
        while (true) {
            // The Initial pass sees each event before child handlers do.
            val event = pointerScope.awaitPointerEvent(PointerEventPass.Initial)
            selectionState.isInTouchMode = !event.isMouseOrTouchPad()
        }
    }

    suspend fun trackUpOrCancel(
        pointerScope: AwaitPointerEventScope,
        pass: PointerEventPass,
    ): PointerInputChange? {
        return pointerScope.waitForUpOrCancellation(pass)
    }
}
