/*
 * Reports a failed map load to a suspended style load. It removes itself using the reference held
 * in a Ref cell shared with the style-loaded callback, then resumes the shared continuation with
 * null instead of a Style.
 */
package eu.velrerio.apl.map.ui

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/** One-shot map load failure listener: deregisters itself and resumes the style load with null. */
internal class NativeMapViewLoadFailListener(
    private val mapView: MapView,
    private val failure: Ref.ObjectRef<MapView.OnDidFailLoadingMapListener?>,
    private val cont: CancellableContinuation<Style?>
) : MapView.OnDidFailLoadingMapListener {
    override fun onDidFailLoadingMap(errorMessage: String) {
        // The Ref must already hold this listener when a failure arrives; an empty cell throws.
        val listener = failure.element
            ?: throw UninitializedPropertyAccessException("lateinit property failure has not been initialized")
        mapView.removeOnDidFailLoadingMapListener(listener)
        // The isActive check skips a continuation that was already cancelled or resumed.
        if (cont.isActive) cont.resume(null)
    }
}
