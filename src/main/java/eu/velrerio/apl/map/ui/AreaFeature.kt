package eu.velrerio.apl.map.ui

import org.maplibre.geojson.Feature
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** Mean earth radius in metres, for the circle outline. */
private const val EARTH_RADIUS_M = 6_371_008.8

/** Corners of the outline drawn for a circular area. */
private const val AREA_OUTLINE_POINTS = 64

/**
 * [area] as a polygon feature: its circle's outline on the sphere, [AREA_OUTLINE_POINTS] corners,
 * closed (the first point repeated last).
 */
internal fun areaFeature(area: AreaCircle): Feature {
    val lat = Math.toRadians(area.latitude)
    val lon = Math.toRadians(area.longitude)
    val angular = area.radiusMeters / EARTH_RADIUS_M
    val ring = (0..AREA_OUTLINE_POINTS).map { i ->
        val bearing = 2 * Math.PI * (i % AREA_OUTLINE_POINTS) / AREA_OUTLINE_POINTS
        val pLat = asin(sin(lat) * cos(angular) + cos(lat) * sin(angular) * cos(bearing))
        val pLon = lon + atan2(sin(bearing) * sin(angular) * cos(lat), cos(angular) - sin(lat) * sin(pLat))
        Point.fromLngLat(Math.toDegrees(pLon), Math.toDegrees(pLat))
    }
    return Feature.fromGeometry(Polygon.fromLngLats(listOf(ring)))
}
