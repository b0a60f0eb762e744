package eu.velrerio.apl.map.ui

import android.content.ComponentCallbacks
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.maplibre.android.maps.MapView

/**
 * Disposal step of the map view's disposable effect: unregisters the component callback,
 * removes the lifecycle observer, replays the pause/stop the map view would otherwise miss
 * for the current Lifecycle state, then destroys the MapView and detaches it from the controller.
 */
internal class NativeMapViewDisposeEffect(
    private val context: Context,
    private val memory: ComponentCallbacks,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val mapView: MapView,
    private val controller: NativeMapController,
) : DisposableEffectResult {

    override fun dispose() {
        context.unregisterComponentCallbacks(memory)
        // The observer is removed before the state is read, so no later lifecycle event reaches
        // the map view during teardown.
        lifecycleOwner.lifecycle.removeObserver(observer)
        val state = lifecycleOwner.lifecycle.currentState
        // RESUMED implies STARTED, so a resumed owner gets the renderer pause and then the stop.
        if (state >= Lifecycle.State.RESUMED) mapView.onPause()
        if (state >= Lifecycle.State.STARTED) mapView.onStop()
        // Destroy runs only after pause and stop. The controller then drops the map so later calls
        // don't reach a destroyed view.
        mapView.onDestroy()
        controller.setMap(null)
    }
}
