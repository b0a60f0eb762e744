/*
 * Pointer input handler that runs Compose tap detection with only a long-press callback, built by
 * touchingPress from the shared touching state.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MapAircraftTapHandler(
    private val touching: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onLongPress = touchingPress(touching))
    }
}
