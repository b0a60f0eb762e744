package eu.velrerio.apl.map.ui

import android.graphics.Color
import androidx.compose.ui.geometry.Offset
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.SelectedMotion
import eu.velrerio.apl.server.api.TrailPoint
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.geojson.Feature
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.robolectric.RobolectricTestRunner

/**
 * What the map view's MapLibre branch draws without MapLibre's renderer: the selection's trail,
 * the aircraft shapes' images, the colour by altitude, what a tap picks, and the selected
 * aircraft's glide between two frames.
 */
@RunWith(RobolectricTestRunner::class)
class MapViewDrawingTest : ScreenDriver() {

    @Test
    fun trailLinesJoinConsecutivePointsOfEachTrail() {
        val first = listOf(TrailPoint(50.0, 8.0, 1000.0, 1L), TrailPoint(50.1, 8.1, 2000.0, 2L), TrailPoint(50.2, 8.2, null, 3L))
        val second = listOf(TrailPoint(51.0, 0.0, 30000.0, 1L), TrailPoint(51.1, 0.1, 31000.0, 2L))
        val frame = MapAircraftProvider.Frame(emptyList(), 0L, "3c6586", selectedTrail = listOf(first, second))

        val lines = trailLines(frame).features()!!

        // Two segments of the first trail, one of the second; none from 50.2/8.2 to 51.0/0.0.
        assertEquals(3, lines.size)
        val ends = lines.map { (it.geometry() as LineString).coordinates().map { p -> p.latitude() to p.longitude() } }
        assertEquals(listOf(50.0 to 8.0, 50.1 to 8.1), ends[0])
        assertEquals(listOf(50.1 to 8.1, 50.2 to 8.2), ends[1])
        assertEquals(listOf(51.0 to 0.0, 51.1 to 0.1), ends[2])
        // Each tagged with its later point's altitude; none where that point has none.
        assertEquals(2000.0, lines[0].getNumberProperty("alt").toDouble(), 0.0)
        assertTrue(!lines[1].hasProperty("alt"))
        assertEquals(31000.0, lines[2].getNumberProperty("alt").toDouble(), 0.0)
    }

    @Test
    fun renderShapeImagesDrawsEachShapeOfTheAsset() {
        startTabs()
        val shapes = runBlocking { entryViewModel(NativeMapViewModel::class.java).aircraftShapesRepo.shapes() }

        val images = renderShapeImages(shapes, 2f)

        assertEquals(shapes.shapes.keys.map { "apl-shape-$it" }.toSet(), images.images.keys)
        assertEquals(images.images.keys, images.farthestDp.keys)
        assertTrue(renderShapeImages(AircraftShapes(emptyMap()), 2f).images.isEmpty())
    }

    @Test
    fun colourByAltitude() {
        // Orange on the way up at 0 ft; between blue (30,000 ft) and purple (40,000 ft) at 35,000 ft.
        assertEquals(Color.parseColor("#FF6F00"), 0.altitudeColor())
        assertEquals(Color.rgb(0x56, 0x56, 0xC8), 35000.altitudeColor())
        assertEquals(Color.parseColor("#9E9E9E"), (-1000).altitudeColor())
    }

    @Test
    fun tapPicksTheNearestAircraftBeforeAnAirport() {
        fun plane(hex: String, lat: Double, lon: Double) = Feature.fromGeometry(Point.fromLngLat(lon, lat)).apply {
            addStringProperty("hex", hex)
        }
        val airport = Feature.fromGeometry(Point.fromLngLat(10.0, 10.0)).apply {
            addStringProperty("icao", "EDDF")
            addStringProperty("iata", "FRA")
        }
        val position = { p: Point -> Offset(p.longitude().toFloat(), p.latitude().toFloat()) }
        val tapped = mutableListOf<Any>()
        val onAircraft = { hex: String -> tapped += hex; Unit }
        val onAirport = { ref: AirportRef -> tapped += ref; Unit }

        val hits = listOf(airport, plane("400a1b", 30.0, 30.0), plane("3c6586", 15.0, 15.0))
        onTapped(tapPick(hits, Offset(10f, 10f), position), null, onAircraft, onAirport) { tapped += "map" }
        onTapped(tapPick(listOf(airport), Offset(10f, 10f), position), null, onAircraft, onAirport) { tapped += "map" }
        onTapped(tapPick(emptyList(), Offset(10f, 10f), position), null, onAircraft, onAirport) { tapped += "map" }

        assertEquals(listOf("3c6586", AirportRef("EDDF", "FRA", null, null, 10.0, 10.0), "map"), tapped)
    }

    @Test
    fun selectedAircraftGlidesToItsNextPosition() {
        fun plane(lat: Double, lon: Double) = MapPlane(
            "3c6586", lat, lon, null, 30000, 450, false, "DLH1", null, "A320", null, false, 1f, AircraftKind.LARGE, null, 90f,
        )
        val motion = SelectedMotion()
        val start = SelectedMotion.Path(listOf(SelectedMotion.Step(0.0, plane(50.0, 8.0))))

        // A new position at 2 s, adopted at 1 s: drawn halfway at 1.5 s, at the new one from 2 s on.
        val path = motion.adopt(1000.0, SelectedMotion.Step(2000.0, plane(51.0, 9.0)), start)

        val halfway = motion.planeAt(path, 1500.0)!!
        assertEquals(50.5, halfway.latitude, 1e-9)
        assertEquals(8.5, halfway.longitude, 1e-9)
        val later = motion.pruned(path, 2500.0)
        assertEquals(1, later.depth)
        assertEquals(plane(51.0, 9.0), motion.planeAt(later, 2500.0))

        // Across the 180th meridian it glides over the short gap: 179.5 to -179.5 passes 180.
        val east = SelectedMotion.Path(listOf(SelectedMotion.Step(0.0, plane(0.0, 179.5)), SelectedMotion.Step(1000.0, plane(0.0, -179.5))))
        assertEquals(180.0, Math.abs(motion.planeAt(east, 500.0)!!.longitude), 1e-9)
    }
}
