/*
 * Pushes the current watch zones into two GeoJSON sources of the map style: one feature per zone
 * built from its area, and one center point per zone.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.State
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

/**
 * Rewrites both watch-zone sources: the zone areas and their center markers.
 */
internal fun applyWatchZoneSources(watchZones: List<WatchZone>, style: State<Style?>) {
    // With no style loaded yet, the call simply returns.
    val value = style.value ?: return
    value.getSourceAs<GeoJsonSource>("apl-watch-zones")?.setGeoJson(
        FeatureCollection.fromFeatures(watchZones.map { zone ->
            areaFeature(zone.area)
        })
    )
    val markers = watchZones.map { zone ->
        Feature.fromGeometry(Point.fromLngLat(zone.area.longitude, zone.area.latitude)).apply {
            // Each center point carries its zone's watchId so a marker can be traced back to its
            // zone.
            addStringProperty("watch_id", zone.watchId)
        }
    }
    // A source that is absent from the style is skipped, just like the areas source.
    value.getSourceAs<GeoJsonSource>("apl-watch-zone-centers")
        ?.setGeoJson(FeatureCollection.fromFeatures(markers))
}
