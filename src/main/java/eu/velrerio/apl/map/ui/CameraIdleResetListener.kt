/*
 * When the camera comes to rest, stops the follow job and clears both gesture flags and the
 * published state, so the next move starts from no gesture.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.maplibre.android.maps.MapLibreMap

class CameraIdleResetListener(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val gesture: MapGesture,
    private val state: MutableState<Boolean>,
) : MapLibreMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        jobRef.element?.cancel()
        gesture.byFinger = false
        gesture.active = false
        state.value = false
    }
}
