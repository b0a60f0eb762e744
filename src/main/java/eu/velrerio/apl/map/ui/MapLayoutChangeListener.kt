package eu.velrerio.apl.map.ui

import android.view.View
import org.maplibre.android.maps.MapLibreMap

/** Hands the map to the controller after the next layout pass, then
 *  unregisters itself. */
class MapLayoutChangeListener(
    val controller: NativeMapController,
    val map: MapLibreMap,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, l: Int, t: Int, r: Int, b: Int,
        oldL: Int, oldT: Int, oldR: Int, oldB: Int,
    ) {
        // Unregistering first means later layout passes never call setMap again.
        v.removeOnLayoutChangeListener(this)
        controller.setMap(map)
    }
}
