/*
 * Feeds camera changes into fetchResult with the settle message, sharing the first, second and
 * third refs and the fetch state with it.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

/**
 * Cancels the pending settle job and starts a new one on every camera change.
 */
class CameraSettledListener(
    private val fetchState: MutableState<FetchResult?>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val firstRef: Ref.ObjectRef<Job?>,
    private val secondRef: Ref.ObjectRef<Double?>,
    private val thirdRef: Ref.ObjectRef<Double?>,
    private val scope: CoroutineScope,
    private val map: MapLibreMap,
) : MapView.OnCameraDidChangeListener {
    override fun onCameraDidChange(animated: Boolean) {
        // Cancelling before relaunching means at most one fetch launched from this listener is
        // live in jobRef at any time.
        jobRef.element?.cancel()
        jobRef.element =
            scope.launch {
                fetchResult(map, firstRef, "Camera settled without an idle event", secondRef, thirdRef, fetchState)
            }
    }
}
