/*
 * Converts an aircraft frame into GeoJSON line collections for map sources. These are segments of
 * the selected plane's trail, one line per track, and the trail's gaps through gapFeatures.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.server.api.TrailPoint
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection

/**
 * One line feature per pair of consecutive trail points, tagged with the altitude of the later point.
 */
internal fun trailLines(frame: MapAircraftProvider.Frame): FeatureCollection {
    val trails = frame.selectedTrail
    val features = mutableListOf<Feature>()
    // previous starts as null for each trail, so a one-point trail adds nothing and no segment
    // joins two separate trails.
    trails.forEach { trail ->
        var previous: TrailPoint? = null
        trail.forEach { point ->
            val start = previous
            if (start != null) {
                val feature = Feature.fromGeometry(lineOf(
                    listOf(start.latitude, point.latitude),
                    listOf(start.longitude, point.longitude),
                ))
                // A segment whose later point has no altitude gets no alt property.
                point.altitudeFeet?.let { feature.addNumberProperty("alt", it.toDouble()) }
                features.add(feature)
            }
            previous = point
        }
    }
    return FeatureCollection.fromFeatures(features)
}

/**
 * One line per track, carrying the plane's altitude (-1000 on ground or unknown) and opacity.
 */
internal fun trackLines(frame: MapAircraftProvider.Frame): FeatureCollection {
    // A frame without tracks yields an empty collection, not null.
    val tracks = frame.tracks ?: return FeatureCollection.fromFeatures(emptyList<Feature>())
    val features = tracks.map { track ->
        val plane = track.plane
        Feature.fromGeometry(
            lineOf(track.latitudes, track.longitudes),
        ).also {
            it.addNumberProperty("alt", if (plane.onGround) -1000 else plane.altitudeFt ?: -1000)
            it.addNumberProperty("opacity", plane.opacity)
        }
    }
    return FeatureCollection.fromFeatures(features)
}

internal fun gapLines(frame: MapAircraftProvider.Frame) = gapFeatures(frame.selectedTrailGaps, null)
