/*
 * Relays only the low-memory signal to the map view; configuration changes and trim levels are
 * ignored.
 */
package eu.velrerio.apl.map.ui

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import org.maplibre.android.maps.MapView

/** Forwards system low-memory callbacks to the map view. */
internal class MapMemoryCallbacks(
    private val mapView: MapView,
) : ComponentCallbacks2 {
    override fun onConfigurationChanged(config: Configuration) {}
    override fun onLowMemory() = mapView.onLowMemory()
    override fun onTrimMemory(level: Int) {}
}
