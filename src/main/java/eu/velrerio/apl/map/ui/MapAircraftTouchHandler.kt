package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MapAircraftTouchHandler(
    private val touching: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // awaitEachGesture restarts tracking for every new gesture, so touching follows each
        // press.
        awaitEachGesture {
            MapAircraftTouchGestures.trackTouching(this, touching)
        }
    }
}
