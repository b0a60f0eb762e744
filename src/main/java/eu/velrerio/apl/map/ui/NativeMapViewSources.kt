package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

// What the map view's MapLibre branch writes into the sources that loadMapStyle installs besides
// the frames (applyFrame and the frame loop write those): the other marks, and what a tap selects.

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
