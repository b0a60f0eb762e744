package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapWatches
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

// What the map view's MapLibre branch writes into the sources that loadMapStyle installs, from its
// arguments. The first commit's frame writer (NativeMapViewSync's applyFrame, with the fades, the
// selection's motion and the history cursor) stays out of the build; this writes each frame's
// aircraft, selection, trail and tracks as they are.

/** The latest values the aircraft's features are drawn with. */
internal class FrameLook(
    val labelText: MapLabelText,
    val shapes: AircraftShapes?,
    val shapeImages: Set<String>,
    val militaryHighlight: Boolean,
    val watches: MapWatches?,
)

/** [plane] as a feature of the traffic or selection source, labelled [label]. */
internal fun planeFeature(plane: MapPlane, label: String, look: FrameLook): Feature {
    val shape = look.shapes?.refFor(plane.aircraftType, plane.category)?.let { "apl-shape-${it.shape}" }
    val feature = Feature.fromGeometry(Point.fromLngLat(plane.longitude, plane.latitude), null, plane.hex)
    feature.addStringProperty("hex", plane.hex)
    feature.addStringProperty("icon", shape?.takeIf { it in look.shapeImages } ?: "apl-aircraft")
    plane.bearingDegrees?.let { feature.addNumberProperty("track", it) }
    feature.addNumberProperty("alt", if (plane.onGround) -1000 else plane.altitudeFt ?: -1000)
    feature.addNumberProperty("opacity", plane.opacity)
    feature.addStringProperty("label", label)
    feature.addBooleanProperty("military", plane.military && look.militaryHighlight)
    feature.addBooleanProperty("watched", look.watches?.matches(plane) == true)
    return feature
}

/**
 * [frame] written into [style]: the aircraft on screen (the selected one apart, in its own layer
 * with its full label; [hiddenHex] left off), the selection's trail with its gaps, and the tracks.
 */
internal fun drawFrame(style: Style, frame: MapAircraftProvider.Frame, look: FrameLook, hiddenHex: String?) {
    val selectedHex = frame.selectedHex
    val traffic = frame.onScreen.filter { it.hex != hiddenHex && it.hex != selectedHex }
    val selected = (frame.selected ?: frame.onScreen.firstOrNull { it.hex == selectedHex })?.takeIf { it.hex != hiddenHex }
    style.getSourceAs<GeoJsonSource>("apl-traffic")?.setGeoJson(
        FeatureCollection.fromFeatures(traffic.map { planeFeature(it, look.labelText.label(it, false), look) }),
    )
    style.getSourceAs<GeoJsonSource>("apl-selected")?.setGeoJson(
        FeatureCollection.fromFeatures(listOfNotNull(selected?.let { planeFeature(it, look.labelText.label(it, true), look) })),
    )
    style.getSourceAs<GeoJsonSource>("apl-trail")?.setGeoJson(trailLines(frame))
    style.getSourceAs<GeoJsonSource>("apl-trail-gaps")?.setGeoJson(gapLines(frame))
    style.getSourceAs<GeoJsonSource>("apl-tracks")?.setGeoJson(trackLines(frame))
}

/** The airport [target] as the reference its tap selects. */
internal fun airportRef(target: AirportTarget): AirportRef = when (target) {
    is AirportTarget.Full -> AirportRef(
        icao = target.airport.icao, iata = target.airport.iata, name = target.airport.name, countryName = null,
        latitude = target.airport.latitude, longitude = target.airport.longitude,
    )
    is AirportTarget.Partial -> target.ref
}

/** The map's other marks in [style]: [myLocation], the [lastSeen] aircraft, the [airport] and the area [circle]. */
internal fun drawMarks(
    style: Style,
    myLocation: Pair<Double, Double>?,
    lastSeen: NativeMapViewModel.LastSeenMark?,
    airport: AirportTarget?,
    circle: AreaCircle?,
) {
    fun set(source: String, features: List<Feature>) =
        style.getSourceAs<GeoJsonSource>(source)?.setGeoJson(FeatureCollection.fromFeatures(features))
    set("apl-me", listOfNotNull(myLocation?.let { (lat, lon) -> Feature.fromGeometry(Point.fromLngLat(lon, lat)) }))
    set("apl-last-seen", listOfNotNull(lastSeen?.let { mark ->
        Feature.fromGeometry(Point.fromLngLat(mark.longitude, mark.latitude), null, mark.hex).apply {
            addStringProperty("hex", mark.hex)
            addStringProperty("icon", "apl-aircraft")
            mark.trackDegrees?.let { addNumberProperty("track", it) }
            addNumberProperty("alt", -1000)
            addStringProperty("label", mark.label)
        }
    }))
    val airportAt = airport?.let { target ->
        val lat = target.latitude ?: return@let null
        val lon = target.longitude ?: return@let null
        Feature.fromGeometry(Point.fromLngLat(lon, lat)).apply {
            addStringProperty("code", target.code)
            addStringProperty("name", target.name)
            addBooleanProperty("target", true)
        }
    }
    set("apl-airport", listOfNotNull(airportAt))
    set("apl-area", listOfNotNull(circle?.let(::areaFeature)))
    set("apl-area-center", listOfNotNull(circle?.let { Feature.fromGeometry(Point.fromLngLat(it.longitude, it.latitude)) }))
}

/** The layers a tap on the map looks in, the aircraft first. */
internal val TAP_LAYERS = arrayOf(
    "apl-selected-layer", "apl-traffic-layer", "apl-airport-layer",
    "apl-world-airports-layer", "apl-world-airports-icao-layer",
)

/**
 * What a tap on [picked] (see [tapPick]) selects: an aircraft by its hex, the selected [airport], a
 * basemap airport by its codes, or nothing ([onMap]).
 */
internal fun onTapped(
    picked: Feature?,
    airport: AirportTarget?,
    onAircraft: (String) -> Unit,
    onAirport: (AirportRef) -> Unit,
    onMap: () -> Unit,
) {
    val point = picked?.geometry() as? Point
    when {
        picked == null || point == null -> onMap()
        picked.hasProperty("hex") -> onAircraft(picked.getStringProperty("hex"))
        picked.hasProperty("target") && airport != null -> onAirport(airportRef(airport))
        picked.hasProperty("icao") || picked.hasProperty("iata") -> onAirport(
            AirportRef(
                icao = picked.getStringProperty("icao"), iata = picked.getStringProperty("iata"),
                name = picked.getStringProperty("name"), countryName = null,
                latitude = point.latitude(), longitude = point.longitude(),
            ),
        )
        else -> onMap()
    }
}
