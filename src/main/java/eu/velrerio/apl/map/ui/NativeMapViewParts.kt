package eu.velrerio.apl.map.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.core.graphics.PathParser
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.map.core.MapOptions.Camera
import eu.velrerio.apl.map.core.MapViewport
import eu.velrerio.apl.map.core.TrailGap
import eu.velrerio.apl.map.core.overlay.OverlaySpec
import eu.velrerio.apl.server.api.TrailPoint
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.expressions.Expression.coalesce
import org.maplibre.android.style.expressions.Expression.get
import org.maplibre.android.style.expressions.Expression.has
import org.maplibre.android.style.expressions.Expression.interpolate
import org.maplibre.android.style.expressions.Expression.linear
import org.maplibre.android.style.expressions.Expression.literal
import org.maplibre.android.style.expressions.Expression.stop
import org.maplibre.android.style.expressions.Expression.zoom
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property.TEXT_ANCHOR_TOP
import org.maplibre.android.style.layers.PropertyFactory.circleBlur
import org.maplibre.android.style.layers.PropertyFactory.circleRadius
import org.maplibre.android.style.layers.PropertyFactory.iconAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.iconIgnorePlacement
import org.maplibre.android.style.layers.PropertyFactory.iconImage
import org.maplibre.android.style.layers.PropertyFactory.iconOffset
import org.maplibre.android.style.layers.PropertyFactory.iconOpacity
import org.maplibre.android.style.layers.PropertyFactory.iconSize
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineDasharray
import org.maplibre.android.style.layers.PropertyFactory.lineOpacity
import org.maplibre.android.style.layers.PropertyFactory.lineWidth
import org.maplibre.android.style.layers.PropertyFactory.textAnchor
import org.maplibre.android.style.layers.PropertyFactory.textColor
import org.maplibre.android.style.layers.PropertyFactory.textField
import org.maplibre.android.style.layers.PropertyFactory.textFont
import org.maplibre.android.style.layers.PropertyFactory.textHaloColor
import org.maplibre.android.style.layers.PropertyFactory.textHaloWidth
import org.maplibre.android.style.layers.PropertyFactory.textOffset
import org.maplibre.android.style.layers.PropertyFactory.textOptional
import org.maplibre.android.style.layers.PropertyFactory.textSize
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

// Names the MapLibre branch of the map view (NativeMapStyleLoader, TrailUpdateLambda,
// RenderShapeImages, FollowedMark, the camera and resize listeners) calls and no other file holds,
// written from their calls.

/** The log tag of the map view's files, which import it ([TAG] is also a private name in other files of this package). */
internal object NativeMapViewLog {
    val TAG = logTag("Map", "View")
}

/** The pause between two tries to load a style. */
internal val STYLE_RETRY_DELAY = 5.seconds

/** The halo's reach around an aircraft icon without a shape of its own (32 dp wide), in dp. */
internal const val GENERIC_REACH = 18f

/** The least time between two reports of the camera at rest. */
internal val REPORT_INTERVAL = 2.seconds

/** How long the camera stays still before a change counts as settled without an idle event. */
private val SETTLE_DELAY = 750.milliseconds

/** How long after the last change a finger's move of the map counts as over. */
private val GESTURE_END_DELAY = 300.milliseconds

/** The colour of the watched areas. */
internal val WATCH_ZONE_COLOR = Color.parseColor("#FB8C00")

/** The colour of the area being edited. */
internal val AREA_COLOR = Color.parseColor("#1E88E5")

/** The sources of this app's own layers: their changes carry no third-party credits. */
internal val APP_SOURCES = setOf(
    "apl-watch-zones", "apl-watch-zone-centers", "apl-area", "apl-area-center", "apl-tracks",
    "apl-history", "apl-history-dots", "apl-history-cursor", "apl-history-gaps", "apl-trail-gaps",
    "apl-trail", "apl-trail-head", "apl-airport", "apl-traffic", "apl-selected", "apl-last-seen", "apl-me",
)

/** The camera-idle callback as the listeners hold it. */
typealias HostedState = (MapViewport, Camera) -> Unit

/** The area and camera last reported. */
typealias ViewRect = Pair<MapViewport, Camera>

/** One credit of the map, as the credit line shows it (HTML). */
internal typealias MapReference = String

/** A camera at rest that a listener found without an idle event, and why. */
data class FetchResult(val viewport: MapViewport, val camera: Camera, val reason: String)

/** The overlays on [style], in the order they were added. */
class AppliedOverlays {
    var style: Style? = null
    var specs: List<OverlaySpec> = emptyList()
}

/**
 * The followed aircraft's mark as [FollowedMarkOverlay] draws it over the map, in pixels: its
 * [silhouette] at [center], turned by [rotation] and tinted [color], within a halo of [ringRadius]
 * over a shadow of [shadowRadius] ([shadowBlur] of it soft), its [badges] and its [label] from
 * [labelTop] below the centre.
 */
class FollowedMark(
    val hex: String,
    val center: Offset,
    val ringRadius: Float,
    val shadowRadius: Float,
    val shadowBlur: Float,
    val silhouette: ImageBitmap,
    val iconWidth: Float,
    val iconHeight: Float,
    val rotation: Float,
    val color: Int,
    val iconAlpha: Float,
    val label: String,
    val labelTop: Float,
    val badges: List<Badge>,
) {
    /** A badge [image] drawn [width] by [height] at [offset] from the mark's centre. */
    class Badge(val image: ImageBitmap, val width: Float, val height: Float, val offset: Offset)
}

/** A finger's move counts as over once the camera has kept still a moment. */
internal suspend fun mapGestureFollow(gesture: MapGesture, state: MutableState<Boolean>) {
    delay(GESTURE_END_DELAY)
    if (gesture.byFinger) return
    gesture.active = false
    state.value = false
}

/** A long press marks the map as touched. */
internal fun touchingPress(touching: MutableState<Boolean>): (Offset) -> Unit = { touching.value = true }

/** The area [map] shows and its camera. */
internal fun currentView(map: MapLibreMap): ViewRect {
    val position = map.cameraPosition
    val target = position.target
    val bounds = map.projection.visibleRegion.latLngBounds
    return MapViewport(bounds.latitudeSouth, bounds.latitudeNorth, bounds.longitudeWest, bounds.longitudeEast, position.zoom) to
        Camera(target?.latitude ?: bounds.center.latitude, target?.longitude ?: bounds.center.longitude, position.zoom)
}

/** Reports [map]'s view to the callback in [reportState] unless it is the one reported last. */
internal fun report(
    trailing: Ref.ObjectRef<*>,
    reportedAt: Ref.ObjectRef<*>,
    map: MapLibreMap,
    reported: Ref.ObjectRef<*>,
    reportState: MutableState<*>,
) {
    @Suppress("UNCHECKED_CAST")
    (trailing as Ref.ObjectRef<Job?>).element = null
    @Suppress("UNCHECKED_CAST")
    (reportedAt as Ref.ObjectRef<Long?>).element = SystemClock.elapsedRealtime()
    val view = currentView(map)
    @Suppress("UNCHECKED_CAST")
    val last = reported as Ref.ObjectRef<ViewRect?>
    if (last.element == view) return
    last.element = view
    @Suppress("UNCHECKED_CAST")
    (reportState.value as HostedState)(view.first, view.second)
}

/**
 * After a camera change or a resize ([reason]): once the camera has kept still a moment, and no
 * idle report is pending ([pending]), its view unless its centre is the one found last
 * ([latitude], [longitude]).
 */
internal suspend fun fetchResult(
    map: MapLibreMap,
    pending: Ref.ObjectRef<Job?>,
    reason: String,
    latitude: Ref.ObjectRef<Double?>,
    longitude: Ref.ObjectRef<Double?>,
    fetchState: MutableState<FetchResult?>,
) {
    delay(SETTLE_DELAY)
    if (pending.element?.isActive == true) return
    val (viewport, camera) = currentView(map)
    if (latitude.element == camera.lat && longitude.element == camera.lon) return
    latitude.element = camera.lat
    longitude.element = camera.lon
    fetchState.value = FetchResult(viewport, camera, reason)
}

/** [url] loaded into [map]; null if loading it failed. */
internal suspend fun loadStyle(mapView: MapView, map: MapLibreMap, url: String): Style? =
    suspendCancellableCoroutine { continuation ->
        val failure = Ref.ObjectRef<MapView.OnDidFailLoadingMapListener?>()
        val failed = NativeMapViewLoadFailListener(mapView, failure, continuation)
        failure.element = failed
        mapView.addOnDidFailLoadingMapListener(failed)
        continuation.invokeOnCancellation { mapView.removeOnDidFailLoadingMapListener(failed) }
        val loaded = NativeMapViewStyleLoadedCallback(mapView, failure, continuation)
        map.setStyle(Style.Builder().fromUri(url)) { style -> loaded.onStyleLoaded(style) }
    }

/**
 * The credits of the style in [styleState] (the attributions of its sources other than this app's
 * and the overlays'), given to the callback in [onCredits] once per change, with the style's URL
 * ([styleUrl]); none while no style is loaded.
 */
internal fun reportCredits(
    styleState: MutableState<*>,
    styleUrl: MutableState<*>,
    onCredits: MutableState<*>,
    overlays: AppliedOverlays,
    reported: ReportedCredits,
) {
    val style = styleState.value as Style?
    val url = styleUrl.value as? String
    val overlaySources = overlays.specs.map { it.sourceId }.toSet()
    val credits = style?.sources.orEmpty()
        .filter { it.id !in APP_SOURCES && it.id !in overlaySources }
        .mapNotNull { it.attribution?.takeIf(String::isNotBlank) }
        .distinct()
    if (reported.styleUrl == url && reported.credits == credits) return
    reported.styleUrl = url
    reported.credits = credits
    @Suppress("UNCHECKED_CAST")
    (onCredits.value as ((List<MapReference>) -> Unit)?)?.invoke(credits)
}

// Colours by altitude, in feet: ground and unknown (-1000) grey, then from orange low down to
// purple at 40,000 ft and above.
private val ALTITUDE_STOPS = listOf(
    -1000 to Color.parseColor("#9E9E9E"),
    0 to Color.parseColor("#FF6F00"),
    10000 to Color.parseColor("#C0CA33"),
    20000 to Color.parseColor("#43A047"),
    30000 to Color.parseColor("#1E88E5"),
    40000 to Color.parseColor("#8E24AA"),
)

/** The colour of a feature by its "alt" property (feet; -1000 on the ground or unknown). */
internal fun altitudeColor(): Expression =
    interpolate(
        linear(), coalesce(get("alt"), literal(-1000)),
        *ALTITUDE_STOPS.map { (feet, color) -> stop(feet, Expression.color(color)) }.toTypedArray(),
    )

/** The colour of an aircraft at this altitude (feet; -1000 on the ground or unknown), as [altitudeColor] draws it. */
internal fun Int.altitudeColor(): Int {
    val feet = this
    val upper = ALTITUDE_STOPS.indexOfFirst { it.first >= feet }
    if (upper <= 0) return if (upper == 0) ALTITUDE_STOPS.first().second else ALTITUDE_STOPS.last().second
    val (fromFeet, from) = ALTITUDE_STOPS[upper - 1]
    val (toFeet, to) = ALTITUDE_STOPS[upper]
    val t = (feet - fromFeet).toFloat() / (toFeet - fromFeet)
    fun mix(a: Int, b: Int) = (a + (b - a) * t).roundToInt()
    return Color.rgb(
        mix(Color.red(from), Color.red(to)), mix(Color.green(from), Color.green(to)), mix(Color.blue(from), Color.blue(to)),
    )
}

// Icons grow with the zoom: half size at zoom 4, full size from zoom 10.
private val ZOOM_SCALES = listOf(4.0 to 0.5f, 10.0 to 1f)

/** [value] of the icon scale at [zoom] ([ZOOM_SCALES]). */
internal fun zoomScale(zoom: Double, value: (Float) -> Float): Float {
    val (z0, s0) = ZOOM_SCALES.first()
    val (z1, s1) = ZOOM_SCALES.last()
    val t = ((zoom - z0) / (z1 - z0)).coerceIn(0.0, 1.0).toFloat()
    return value(s0 + (s1 - s0) * t)
}

/** [value] of [scale] times the icon scale, interpolated by the map's zoom. */
internal fun zoomScaled(scale: Float, value: (Float) -> Any?): Expression =
    interpolate(
        linear(), zoom(),
        *ZOOM_SCALES.map { (z, s) ->
            val v = value(s * scale)
            stop(z, if (v is Expression) v else literal(v as Number))
        }.toTypedArray(),
    )

/** The halo's radius at [scale] for the feature's icon: its shape's reach, else the generic one. */
internal fun radiusAt(reach: HaloReach, scale: Float): Expression {
    @Suppress("UNCHECKED_CAST")
    val shapes = reach.shapes as Map<String, Float>
    if (shapes.isEmpty()) return literal(reach.generic * scale)
    return Expression.match(
        get("icon"), literal(reach.generic * scale),
        *shapes.map { (image, radius) -> Expression.stop(image, radius * scale) }.toTypedArray(),
    )
}

/** [offset] of the halo's radius at each shape's reach, as an [x, y] offset. */
internal fun offsets(reach: HaloReach, offset: (Any?) -> Any?): Expression {
    @Suppress("UNCHECKED_CAST")
    val shapes = reach.shapes as Map<String, Float>
    @Suppress("UNCHECKED_CAST")
    fun at(radius: Float) = literal((offset(radius) as Array<Float>))
    if (shapes.isEmpty()) return at(reach.generic)
    return Expression.match(
        get("icon"), at(reach.generic),
        *shapes.map { (image, radius) -> Expression.stop(literal(image), at(radius)) }.toTypedArray(),
    )
}

/** The offsets of a halo's label (id 2: below the halo, in ems of a 12 sp label) and badges (0, 1: above it, to [side]). */
internal class NativeMapViewLambda13(private val classId: Int, private val scale: Float) : (Any?) -> Any? {
    override fun invoke(radius: Any?): Any? {
        val r = (radius as Number).toFloat() * scale
        return when (classId) {
            2 -> arrayOf(0f, (r + 4f) / 12f)
            else -> arrayOf((if (classId == 0) 1f else -1f) * r * 0.6666667f, -r * 0.6666667f)
        }
    }
}

/** The selection's shadow: a blurred disc 4 dp beyond the halo. */
internal fun haloShadow(reach: HaloReach): Array<PropertyValue<*>> = arrayOf(
    circleRadius(zoomScaled(1f, NativeMapViewLambda6(reach, 5))),
    circleBlur(zoomScaled(1f, NativeMapViewLambda6(reach, 1))),
)

/** The halo ring's radius. */
internal fun haloRing(reach: HaloReach): PropertyValue<*> = circleRadius(zoomScaled(1f, NativeMapViewLambda6(reach, 0)))

/** A label below the halo. */
internal fun haloLabelOffset(reach: HaloReach): PropertyValue<*> = textOffset(zoomScaled(1f, NativeMapViewLambda6(reach, 3)))

/** A selected aircraft's badge, above its halo to the right ([side] 1) or left (-1). */
internal fun selectedBadgeOffset(reach: HaloReach, side: Float): Array<PropertyValue<*>> = arrayOf(
    iconOffset(offsets(reach, NativeMapViewLambda13(if (side > 0f) 0 else 1, 1.25f))),
)

/** A traffic icon's badge, above it to the right ([side] 1) or left (-1), in icon pixels. */
internal fun trafficBadgeOffset(side: Float): Array<PropertyValue<*>> =
    arrayOf(iconOffset(zoomScaled(1f, NativeMapStopFunction(0, side))))

/** The halo's edge, 1.5 dp beyond its radius. */
internal fun HaloReach.edgeRadius(scale: Float): Expression = NativeMapViewLambda6(this, 4)(scale) as Expression

/** The halo's radius. */
internal fun HaloReach.ringRadius(scale: Float): Expression = radiusAt(this, scale)

/** The badge size at an icon scale. */
internal fun badgeSize(scale: Float): Float = scale * 0.8f

/** A badge [image] on [source]'s features at [scale], faded by [opacity]. */
internal fun badgeLayer(
    id: String,
    source: String,
    image: String,
    scale: Float,
    opacity: Expression,
    vararg properties: PropertyValue<*>,
): SymbolLayer = SymbolLayer(id, source).withProperties(
    iconImage(image),
    iconAllowOverlap(true),
    iconIgnorePlacement(true),
    iconSize(zoomScaled(scale, ::badgeSize)),
    iconOpacity(opacity),
    *properties,
).withFilter(Expression.eq(get(if (image == "apl-military") "military" else "watched"), literal(true)))

/** A traffic feature's opacity (its "opacity", 1 without one). */
internal fun fadeOpacity(): Expression = coalesce(get("opacity"), literal(1f))

/** Dashed grey lines over a trail's gaps. */
internal fun gapLayer(id: String, source: String): LineLayer = LineLayer(id, source).withProperties(
    lineColor(Color.GRAY),
    lineWidth(2f),
    lineOpacity(0.6f),
    lineDasharray(arrayOf(1f, 2f)),
)

/** The basemap's airports with an IATA code ([iata]), or only an ICAO one. */
internal fun worldAirportFilter(iata: Boolean, except: Set<String>?): Expression {
    val code = if (iata) has("iata") else Expression.all(Expression.not(has("iata")), has("icao"))
    if (except.isNullOrEmpty()) return code
    return Expression.all(code, Expression.not(Expression.`in`(get(if (iata) "iata" else "icao"), literal(except.toTypedArray()))))
}

/** The basemap's airports ([iata] or ICAO-only ones) drawn as marks labelled with [codeField] from [minZoom]. */
internal fun worldAirportLayer(id: String, codeField: String, minZoom: Float, iata: Boolean): SymbolLayer =
    SymbolLayer(id, "openmaptiles").apply {
        sourceLayer = "aerodrome_label"
        setMinZoom(minZoom)
        setFilter(worldAirportFilter(iata, null))
        setProperties(
            iconImage("apl-airport-icon"),
            iconAllowOverlap(false),
            textField(get(codeField)),
            textFont(arrayOf("Noto Sans Regular")),
            textSize(11f),
            textAnchor(TEXT_ANCHOR_TOP),
            textOffset(arrayOf(0f, 1.2f)),
            textOptional(true),
            textColor(Color.BLACK),
            textHaloColor(Color.WHITE),
            textHaloWidth(1.5f),
        )
    }

/** An airport's code over its name: the first of [codeFields] and of [nameFields] that it has. */
internal fun closeAirportLabel(nameFields: List<String>, codeFields: List<String>): Expression =
    Expression.concat(
        coalesce(*codeFields.map { get(it) }.toTypedArray(), literal("")),
        literal("\n"),
        coalesce(*nameFields.map { get(it) }.toTypedArray(), literal("")),
    )

/** [layer] as the airports' names close up (from zoom 12, where the marks end). */
internal fun closeAirportNameLayer(layer: SymbolLayer, label: Expression) {
    layer.setMinZoom(12f)
    layer.setProperties(
        textField(label),
        textFont(arrayOf("Noto Sans Regular")),
        textSize(12f),
        textAnchor(TEXT_ANCHOR_TOP),
        textColor(Color.BLACK),
        textHaloColor(Color.WHITE),
        textHaloWidth(1.5f),
    )
}

/** A line through [latitudes] and [longitudes], point by point. */
internal fun lineOf(latitudes: List<Double>, longitudes: List<Double>): LineString =
    LineString.fromLngLats(latitudes.indices.map { Point.fromLngLat(longitudes[it], latitudes[it]) })

/** One line per trail gap, along the great circle; those that start after [until] (ms) left out. */
internal fun gapFeatures(gaps: List<TrailGap>, until: Long?): FeatureCollection =
    FeatureCollection.fromFeatures(
        gaps.filter { until == null || it.from.observedAt <= until }.map { gap ->
            @Suppress("UNCHECKED_CAST")
            val mid = gap.path() as List<Pair<Double, Double>>
            val points = listOf(gap.from.latitude to gap.from.longitude) + mid + (gap.to.latitude to gap.to.longitude)
            Feature.fromGeometry(lineOf(points.map { it.first }, points.map { it.second }))
        },
    )

// The generic aircraft, for a type without a shape of its own: the outline in a 64×64 box, nose up.
private const val GENERIC_AIRCRAFT =
    "M32 2 L35 8 L35 24 L60 38 L60 42 L35 36 L34 52 L42 58 L42 61 L32 58 L22 61 L22 58 L30 52 L29 36 L4 42 L4 38 L29 24 L29 8 Z"

/** The generic aircraft icon. */
internal fun aircraftIcon(context: Context): Bitmap = render(GENERIC_AIRCRAFT, context.resources.displayMetrics.density)

/** [outline] (SVG path data in a 64×64 box) filled white on a bitmap of 32 dp at [density]. */
internal fun render(outline: String, density: Float): Bitmap {
    val size = max(1, (32 * density).roundToInt())
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val path = PathParser.createPathFromPathData(outline)
    path.transform(Matrix().apply { setScale(size / 64f, size / 64f) })
    Canvas(bitmap).drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
    return bitmap
}

/** The distance from the centre to the farthest pixel drawn, in dp at [density]. */
internal fun Bitmap.farthestOpaqueDp(density: Float): Float {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    var farthest = 0f
    for (y in 0 until height) for (x in 0 until width) {
        if (Color.alpha(pixels[y * width + x]) == 0) continue
        farthest = max(farthest, hypot(x + 0.5f - width / 2f, y + 0.5f - height / 2f))
    }
    return farthest / density
}

// How far, in pixels, the distance field reaches either side of an edge.
private const val FIELD_REACH = 6

/**
 * The bitmap as MapLibre's signed distance field: white, its alpha 0.75 at the outline, rising
 * inside and falling outside over [FIELD_REACH] pixels, so that the icon can be tinted.
 */
internal fun Bitmap.toDistanceField(): Bitmap {
    val w = width
    val h = height
    val pixels = IntArray(w * h)
    getPixels(pixels, 0, w, 0, 0, w, h)
    val inside = BooleanArray(w * h) { Color.alpha(pixels[it]) >= 128 }
    val field = IntArray(w * h)
    for (y in 0 until h) for (x in 0 until w) {
        val here = inside[y * w + x]
        var nearest = FIELD_REACH.toFloat()
        for (dy in -FIELD_REACH..FIELD_REACH) for (dx in -FIELD_REACH..FIELD_REACH) {
            val nx = x + dx
            val ny = y + dy
            val other = if (nx in 0 until w && ny in 0 until h) inside[ny * w + nx] else false
            if (other != here) nearest = min(nearest, sqrt((dx * dx + dy * dy).toFloat()))
        }
        val signed = if (here) nearest else -nearest
        val alpha = (0.75f + 0.25f * signed / FIELD_REACH).coerceIn(0f, 1f)
        field[y * w + x] = Color.argb((alpha * 255).roundToInt(), 255, 255, 255)
    }
    return Bitmap.createBitmap(field, w, h, Bitmap.Config.ARGB_8888)
}

/** The features a tap hit, the nearest to [at] first: aircraft before airports. */
internal fun tapPick(features: List<Feature>, at: Offset, positionOf: (Point) -> Offset): Feature? =
    features
        .filter { it.geometry() is Point }
        .sortedWith(
            compareBy<Feature> { if (it.hasProperty("hex")) 0 else 1 }
                .thenBy { (positionOf(it.geometry() as Point) - at).getDistance() },
        )
        .firstOrNull()

/**
 * The camera target that shows ([latitude], [longitude]) in the middle of the map above its
 * bottom [inset] (px); [tilt] is the map's, 0 flat.
 */
internal fun followCenter(map: MapLibreMap, latitude: Double, longitude: Double, inset: Int, tilt: Double): LatLng {
    val point = map.projection.toScreenLocation(LatLng(latitude, longitude))
    return map.projection.fromScreenLocation(PointF(point.x, point.y + inset / 2f / cos(Math.toRadians(tilt)).toFloat()))
}
