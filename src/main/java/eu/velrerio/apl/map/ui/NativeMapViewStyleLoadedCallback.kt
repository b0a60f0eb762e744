package eu.velrerio.apl.map.ui

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/** One-shot style load success: deregisters the failure listener and resumes the style load with the loaded style. */
internal class NativeMapViewStyleLoadedCallback(
    private val mapView: MapView,
    private val failure: Ref.ObjectRef<MapView.OnDidFailLoadingMapListener?>,
    private val cont: CancellableContinuation<Style?>
) {
    fun onStyleLoaded(style: Style) {
        val listener = failure.element
            ?: throw UninitializedPropertyAccessException("lateinit property failure has not been initialized")
        // Success also removes the failure listener, so a later failure can't fire for this load.
        mapView.removeOnDidFailLoadingMapListener(listener)
        // Guarded so a cancelled or already-resumed load is not resumed twice.
        if (cont.isActive) cont.resume(style)
    }
}
