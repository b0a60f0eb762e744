/*
 * Tracks whether a finger is on the map. For each gesture it sets the shared touching state to
 * true at the first down and back to false when the gesture ends or is cancelled. Both waits use
 * the Initial pass, and the down is accepted even if already consumed, so the flag follows touches
 * that child handlers consume.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MapAircraftTouchHandler(
    private val touching: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            MapAircraftTouchGestures.trackTouching(this, touching)
        }
    }
}

// trackTouching, moved unchanged from MapAircraftTouchGestures.kt (whose other bodies are Compose's
// and stay out), to its one caller.
internal object MapAircraftTouchGestures {

    suspend fun trackTouching(
        pointerScope: AwaitPointerEventScope,
        touching: MutableState<Boolean>,
    ) {
        pointerScope.awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        touching.value = true
        try {
            // The finally block clears the flag even if the coroutine is cancelled mid-gesture, so
            // touching cannot stay true.
            pointerScope.waitForUpOrCancellation(pass = PointerEventPass.Initial)
        } finally {
            touching.value = false
        }
    }
}
