package eu.velrerio.apl.map.ui

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** A circle on the map as [latitudes] and [longitudes] of its points, in order. */
internal class AreaRing(val latitudes: List<Double>, val longitudes: List<Double>)

/**
 * The circle of [radiusMeters] around [latitude], [longitude] as 64 points on the earth's sphere,
 * as [fitAreaToSheet] fits the camera to it.
 */
internal fun areaRing(latitude: Double, longitude: Double, radiusMeters: Float): AreaRing {
    val distance = radiusMeters / 6_371_000.0
    val lat = Math.toRadians(latitude)
    val lon = Math.toRadians(longitude)
    val latitudes = ArrayList<Double>(64)
    val longitudes = ArrayList<Double>(64)
    for (step in 0 until 64) {
        val bearing = 2 * Math.PI * step / 64
        val pointLat = asin(sin(lat) * cos(distance) + cos(lat) * sin(distance) * cos(bearing))
        val pointLon = lon + atan2(sin(bearing) * sin(distance) * cos(lat), cos(distance) - sin(lat) * sin(pointLat))
        latitudes += Math.toDegrees(pointLat)
        longitudes += Math.toDegrees(pointLon)
    }
    return AreaRing(latitudes, longitudes)
}
