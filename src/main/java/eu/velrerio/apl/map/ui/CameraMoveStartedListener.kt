/*
 * At the start of each camera move, records whether the reason is a gesture and, if so, marks the
 * gesture active before publishing the flag.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import org.maplibre.android.maps.MapLibreMap

internal class CameraMoveStartedListener(
    private val gesture: MapGesture,
    private val state: MutableState<Boolean>,
) : MapLibreMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        gesture.byFinger = reason == MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE
        // A non-gesture start leaves active as it was.
        if (gesture.byFinger) gesture.active = true
        state.value = gesture.active
    }
}
