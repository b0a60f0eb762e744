package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The screen's handle on the map view's [MapLibreMap]: [ready] once the view has laid it out,
 * camera moves asked for before that wait in [pending] and run when the map arrives.
 */
class NativeMapController {

    /** Insets in px that a fitted area keeps clear of. */
    data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)

    /** The laid-out map; null before the view has one and after it is destroyed. */
    @Volatile
    var ready: MapLibreMap? = null
        private set

    /** The latest camera move asked for while no map was ready. */
    @Volatile
    var pending: ((MapLibreMap) -> Unit)? = null

    /** Whether a camera animation started here is running. */
    @Volatile
    var animating = false
        private set

    /** Hands [map] over (null when the view goes away) and runs the pending move on it. */
    fun setMap(map: MapLibreMap?) {
        ready = map
        if (map == null) {
            animating = false
            return
        }
        pending?.let { move ->
            pending = null
            move(map)
        }
    }

    /** Animates the camera to show the box [south]..[north], [west]..[east], keeping [padding] clear. */
    fun fitBounds(south: Double, north: Double, west: Double, east: Double, padding: Padding) {
        val move: (MapLibreMap) -> Unit = { map ->
            val bounds = LatLngBounds.from(north, east, south, west)
            animating = true
            map.animateCamera(
                CameraUpdateFactory.newLatLngBounds(bounds, padding.left, padding.top, padding.right, padding.bottom),
                object : MapLibreMap.CancelableCallback {
                    override fun onCancel() {
                        animating = false
                    }

                    override fun onFinish() {
                        animating = false
                    }
                },
            )
        }
        ready?.let(move) ?: run { pending = move }
    }

    /** The camera now shown; null while no map is ready. */
    fun camera(): MapOptions.Camera? = ready?.cameraPosition?.let { position ->
        position.target?.let { target -> MapOptions.Camera(target.latitude, target.longitude, position.zoom) }
    }

    /** The selected aircraft as last drawn, with its selection generation; the host sets it with each frame. */
    @Volatile
    var drawnSelection: Pair<String, Long>? = null

    /** The selected aircraft taken off the map, with the generation it had; null while none is. */
    val hidden = MutableStateFlow<Pair<String, Long>?>(null)

    /**
     * Takes the drawn selected aircraft off the map, before it is selected again; it comes back
     * with the first frame that answers a later selection.
     */
    fun hideAircraftIfCurrentSelection() {
        drawnSelection?.let { hidden.value = it }
    }
}
