/*
 * On each camera change, sets the shared gesture active once a finger drove the move, mirrors the
 * flag into Compose state and restarts the follow coroutine.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapView

internal class CameraDidChangeGestureListener(
    private val gesture: MapGesture,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
) : MapView.OnCameraDidChangeListener {
    override fun onCameraDidChange(animated: Boolean) {
        if (gesture.byFinger) gesture.active = true
        state.value = gesture.active
        // The previous follow job is cancelled first, so only the newest mapGestureFollow
        // survives, and none is relaunched while the gesture is inactive.
        jobRef.element?.cancel()
        if (gesture.active) jobRef.element = scope.launch { mapGestureFollow(gesture, state) }
    }
}
