package eu.velrerio.apl.map.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.HistoryProgress
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.SelectedMotion
import eu.velrerio.apl.server.api.TrailPoint
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.PropertyFactory.visibility
import org.maplibre.android.style.layers.Property.NONE
import org.maplibre.android.style.layers.Property.VISIBLE
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

// Names that NativeMapViewSync, NativeMapFrameLoop and UpdateHaloLayers call and no other file
// holds, written from their calls: the frame writer (applyFrame), the halo loop's start
// (runHaloFrames) and what the followed aircraft's frame loop reads.

/** How long the selected aircraft glides from where it is drawn to a new frame's position. */
private const val GLIDE_MS = 1000.0

/** How long the followed mark stays after the follow ends. */
internal val MARK_HANDOFF = 300.milliseconds

/** The least time between two writes of a followed aircraft into its source. */
internal val SPARSE_WRITE_INTERVAL = 1000.milliseconds

/** How far beyond the halo the pinned aircraft's ring and its black edge reach, in dp (as the style loader draws them). */
internal object HaloLayers {
    const val PINNED_RING_MAX_EDGE_DP = 0f
    const val PINNED_DOT_MAX_EDGE_DP = 1.5f
}

/** The pinned ring's radius: the halo's radius, [edge] dp beyond it. */
internal fun HaloReach.pinnedRingRadius(edge: Float): Expression =
    Expression("+", radiusAt(this, 1f), Expression.ExpressionLiteral(edge))

/**
 * The shapes and the images drawn of them ([images], keys "apl-shape-<id>"), with the highlight
 * preference and watches the aircraft are drawn with.
 */
class DrawnShapes(val shapes: AircraftShapes?, val images: Set<*>) {
    var militaryHighlight = false
    var watches: MapWatches? = null
}

/** The icon an aircraft is drawn with: its [image], [scale], its [shape]'s outline, and whether it turns with the track. */
internal class PlaneIcon(val image: String, val scale: Float, val shape: String?, val rotates: Boolean)

/** [plane]'s icon: its type's shape where one is drawn, else the generic aircraft. */
internal fun icon(plane: MapPlane, drawn: DrawnShapes): PlaneIcon {
    val ref = drawn.shapes?.refFor(plane.aircraftType, plane.category)
    val image = ref?.let { "apl-shape-${it.shape}" }?.takeIf { it in drawn.images }
        ?: return PlaneIcon("apl-aircraft", 1f, null, true)
    return PlaneIcon(image, ref.scale, drawn.shapes.shapes[ref.shape], true)
}

/** [this] outline rendered at [density] (see [render]). */
internal fun String.render(density: Float): Bitmap = render(this, density)

/** The generic aircraft icon. */
internal fun Context.aircraftIcon(): Bitmap = aircraftIcon(this)

/** A halo reach read from [HaloReach.shapes] (untyped), scaled. */
internal operator fun Any.times(scale: Float): Float = (this as Number).toFloat() * scale

/** [values] set on the layer, as the halo sizing hands them. */
internal fun Layer.setProperties(values: Array<PropertyValue<*>>) = setProperties(*values)

/** The shape images added to the style. */
@Suppress("UNCHECKED_CAST")
internal fun Style.addImages(images: HashMap<Any?, Any?>) = addImages(images as HashMap<String, Bitmap>)

/** [this] plane as a feature of the traffic or selection source, labelled [label]. */
internal fun MapPlane.toFeature(drawn: DrawnShapes, label: String): Feature {
    val feature = Feature.fromGeometry(Point.fromLngLat(longitude, latitude), null, hex)
    feature.addStringProperty("hex", hex)
    feature.addStringProperty("icon", icon(this, drawn).image)
    bearingDegrees?.let { feature.addNumberProperty("track", it) }
    feature.addNumberProperty("alt", if (onGround) -1000 else altitudeFt ?: -1000)
    feature.addNumberProperty("opacity", opacity)
    feature.addStringProperty("label", label)
    feature.addBooleanProperty("military", military && drawn.militaryHighlight)
    feature.addBooleanProperty("watched", drawn.watches?.matches(this) == true)
    return feature
}

/** The line from the trail's last point [head] to where [plane] is drawn now; none without both. */
internal fun trailHeadFeatures(head: TrailPoint?, plane: MapPlane?): FeatureCollection {
    if (head == null || plane == null) return FeatureCollection.fromFeatures(emptyList<Feature>())
    val line = Feature.fromGeometry(lineOf(listOf(head.latitude, plane.latitude), listOf(head.longitude, plane.longitude)))
    line.addNumberProperty("alt", if (plane.onGround) -1000 else plane.altitudeFt ?: -1000)
    return FeatureCollection.fromFeature(line)
}

/** The selection's layers in [this] style shown, or hidden while the followed mark is drawn over them. */
internal fun Style.showSelectedLayers(shown: Boolean) {
    val value = visibility(if (shown) VISIBLE else NONE)
    layers.filter { it.id.startsWith("apl-selected") }.forEach { it.setProperties(value) }
}

/** [showSelectedLayers] in the frame loop's form. */
@JvmName("showSelectedLayersOf")
internal fun showSelectedLayers(style: Style, shown: Boolean) = style.showSelectedLayers(shown)

/** The replay's [cursor] in [day] as drawn ([settle]: the replay rests there). */
@Suppress("UNUSED_PARAMETER")
internal fun showHistoryCursor(style: Style, progress: HistoryProgress?, day: HistoryTimeline.Day, cursor: Long, settle: Boolean) {
    progress ?: return
    progress.drawn = cursor
    if (settle) {
        progress.settledAt = cursor
        progress.settledDay = day
    }
}

/** The followed mark dropped, in the frame loop's form (see [NativeMapViewSync.dropMark]). */
internal fun dropMark(
    markHandoff: Ref.ObjectRef<Job?>,
    marked: Ref.BooleanRef,
    style: Style,
    handoffEnd: Ref.ObjectRef<Long?>,
    followedMark: MutableState<FollowedMark?>,
) {
    markHandoff.element?.cancel()
    markHandoff.element = null
    if (marked.element && style.isFullyLoaded) style.showSelectedLayers(true)
    marked.element = false
    handoffEnd.element = null
    followedMark.value = null
}

/** The followed aircraft's mark, in the frame loop's form (see [NativeMapViewSync.markOf]). */
internal fun markOf(
    target: MapLibreMap,
    drawn: DrawnShapes,
    silhouettes: HashMap<String, ImageBitmap>,
    reach: HaloReach,
    density: Float,
    militaryBadge: ImageBitmap,
    watchBadge: ImageBitmap,
    context: Context,
    currentLabelText: MutableState<MapLabelText>,
    currentMilitaryHighlight: MutableState<Boolean>,
    currentWatches: MutableState<MapWatches?>,
    plane: MapPlane,
): FollowedMark {
    val camera = target.cameraPosition
    val zoomScale = zoomScale(camera.zoom) { it }
    val planeIcon = icon(plane, drawn)
    val silhouette = silhouettes.getOrPut(planeIcon.image) {
        (planeIcon.shape?.render(density) ?: context.aircraftIcon()).asImageBitmap()
    }
    val point = target.projection.toScreenLocation(LatLng(plane.latitude, plane.longitude))
    val reachDp = (reach.shapes[planeIcon.image] ?: reach.generic) * planeIcon.scale + 4f
    val markDp = reachDp * zoomScale
    val badgeScale = zoomScale(camera.zoom, ::badgeSize)
    val badgeOffset = 0.6666667f * markDp * density
    val labelSize = (markDp + 4f) * density
    fun badge(image: ImageBitmap, side: Float) =
        FollowedMark.Badge(image, image.width * badgeScale, image.height * badgeScale, Offset(side * badgeOffset, -badgeOffset))
    return FollowedMark(
        plane.hex,
        Offset(point.x, point.y),
        markDp * density,
        labelSize,
        zoomScale(camera.zoom) { it * reachDp },
        silhouette,
        silhouette.width * zoomScale * planeIcon.scale,
        silhouette.height * zoomScale * planeIcon.scale,
        if (planeIcon.rotates) (plane.bearingDegrees ?: 0f) - camera.bearing.toFloat() else 0f,
        (if (plane.onGround) -1000 else plane.altitudeFt ?: -1000).altitudeColor(),
        plane.opacity,
        currentLabelText.value.label(plane, true),
        labelSize,
        listOfNotNull(
            badge(militaryBadge, 1f).takeIf { plane.military && currentMilitaryHighlight.value },
            badge(watchBadge, -1f).takeIf { currentWatches.value?.matches(plane) == true },
        ),
    )
}

/**
 * The halo loop of one style: [NativeMapViewSync] writing the frames and following the selected
 * aircraft until cancelled. Without shape images the aircraft are drawn with the generic icon.
 */
internal suspend fun runHaloFrames(
    motion: SelectedMotion,
    moving: MutableStateFlow<Boolean>,
    frames: Flow<*>,
    style: Style,
    followedMarkState: MutableState<FollowedMark?>,
    historyProgress: HistoryProgress,
    followed: Followed,
    controller: NativeMapController,
    map: MapLibreMap,
    keys: DrawnShapes?,
    currentFollowState: MutableState<Boolean>,
    currentFollowInsetState: MutableState<() -> Int>,
    silhouettes: HashMap<String, ImageBitmap>,
    reach: HaloReach,
    density: Float,
    militaryBadge: ImageBitmap,
    watchBadge: ImageBitmap,
    context: Context,
    currentLabelTextState: MutableState<MapLabelText>,
    currentMilitaryHighlightState: MutableState<Boolean>,
    currentWatchesState: MutableState<MapWatches?>,
    mapView: MapView,
    fadeStates: FadeStates,
) = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    NativeMapViewSync(
        motion, moving, frames as Flow<MapAircraftProvider.Frame?>, style, followedMarkState, historyProgress, followed,
        controller, map, keys ?: DrawnShapes(null, emptySet<String>()), currentFollowState, currentFollowInsetState,
        silhouettes, reach, density, militaryBadge, watchBadge, context, currentLabelTextState,
        currentMilitaryHighlightState, currentWatchesState, mapView, fadeStates,
    ).run(this)
}

/**
 * One frame written into [current]: the aircraft on screen but the selected and the hidden one, the
 * selection's trail with its gaps and the tracks; the selected aircraft is handed to the frame loop
 * ([motion], [moving]; [lastGaps] the replay playing, [lastTracks] the trail's last point), or its
 * marks cleared when none is selected.
 */
@Suppress("UNUSED_PARAMETER")
internal fun applyFrame(
    update: Pair<MapAircraftProvider.Frame?, MapLabelText>,
    fresh: LinkedHashMap<Any?, Any?>,
    lastUiTickAt: Ref.LongRef,
    trailsShown: Ref.BooleanRef,
    lastFrame: Ref.ObjectRef<Any?>,
    lastSelectionKey: Ref.ObjectRef<Any?>,
    lastSelection: Ref.ObjectRef<Any?>,
    generation: LinkedHashMap<Any, Any?>,
    lastStyle: Ref.ObjectRef<Any?>,
    lastPrefs: Ref.ObjectRef<Any?>,
    lastHex: Ref.ObjectRef<Any?>,
    lastHadFollow: Ref.BooleanRef,
    tracksShown: Ref.BooleanRef,
    lastGaps: Ref.ObjectRef<Any?>,
    motion: SelectedMotion,
    moving: MutableStateFlow<Boolean>,
    current: Style,
    fadeStates: FadeStates,
    fadeJob: Ref.ObjectRef<Any?>,
    historyProgress: HistoryProgress,
    lastTracks: Ref.ObjectRef<Any?>,
    selectedFog: Ref.BooleanRef,
    lastCurrent: Ref.ObjectRef<Any?>,
    followed: Followed,
    followFollower: Ref.ObjectRef<Job?>,
    followCamera: Ref.BooleanRef,
    pendingHex: Ref.ObjectRef<Any?>,
    pendingFrame: Ref.ObjectRef<Any?>,
    controller: NativeMapController,
    target: MapLibreMap,
    followedMark: MutableState<FollowedMark?>,
    scope: CoroutineScope,
    followEpoch: Ref.ObjectRef<Any?>,
    drawn: DrawnShapes,
    shown: Ref.ObjectRef<Set<String>>,
    currentFollowState: MutableState<Boolean>,
    currentFollowInsetState: MutableState<() -> Int>,
    silhouettes: HashMap<String, ImageBitmap>,
    reach: HaloReach,
    density: Float,
    militaryBadge: ImageBitmap,
    watchBadge: ImageBitmap,
    context: Context,
    currentLabelTextState: MutableState<MapLabelText>,
    currentMilitaryHighlightState: MutableState<Boolean>,
    currentWatchesState: MutableState<MapWatches?>,
) {
    val (frame, labelText) = update
    frame ?: return
    drawn.militaryHighlight = currentMilitaryHighlightState.value
    drawn.watches = currentWatchesState.value
    controller.drawnSelection = frame.selectedHex?.let { it to frame.selectionGeneration }
    // A hidden aircraft comes back with the first answer to a later selection.
    val hidden = controller.hidden.value
    if (hidden != null && frame.selectionAnswered && frame.selectionGeneration != hidden.second) controller.hidden.value = null
    val hiddenHex = controller.hidden.value?.first
    if (!current.isFullyLoaded) return
    val selectedHex = frame.selectedHex?.takeIf { it != hiddenHex }
    val traffic = frame.onScreen.filter { it.hex != hiddenHex && it.hex != selectedHex }
    current.getSourceAs<GeoJsonSource>("apl-traffic")?.setGeoJson(
        FeatureCollection.fromFeatures(traffic.map { it.toFeature(drawn, labelText.label(it, false)) }),
    )
    shown.element = traffic.mapTo(HashSet()) { it.hex }
    current.getSourceAs<GeoJsonSource>("apl-trail")?.setGeoJson(trailLines(frame))
    current.getSourceAs<GeoJsonSource>("apl-trail-gaps")?.setGeoJson(gapLines(frame))
    current.getSourceAs<GeoJsonSource>("apl-tracks")?.setGeoJson(trackLines(frame))
    // The selected aircraft: drawn by the frame loop, which glides it to each new position.
    val selected = selectedHex?.let { hex -> frame.selected?.takeIf { it.hex == hex } ?: frame.onScreen.firstOrNull { it.hex == hex } }
    if (lastHex.element != selectedHex) {
        motion.path = null
        motion.waiting = null
    }
    lastHex.element = selectedHex
    val replay = frame.replay?.takeIf { it.playing && it.playback != null && selectedHex != null }
    lastGaps.element = replay
    lastTracks.element = if (selectedHex != null) frame.selectedTrail.lastOrNull()?.lastOrNull() else null
    // The selection's feature is written again with this frame's label.
    lastFrame.element = null
    if (replay == null && selected == null) {
        motion.path = null
        motion.waiting = null
        moving.value = false
        current.getSourceAs<GeoJsonSource>("apl-selected")?.setGeoJson(FeatureCollection.fromFeatures(emptyList<Feature>()))
        current.getSourceAs<GeoJsonSource>("apl-trail-head")?.setGeoJson(trailHeadFeatures(null, null))
        lastCurrent.element = null
        followed.plane = null
        @Suppress("UNCHECKED_CAST")
        dropMark(followFollower, followCamera, current, followEpoch as Ref.ObjectRef<Long?>, followedMark)
        return
    }
    if (selected != null) {
        val now = SystemClock.elapsedRealtime().toDouble()
        if (motion.path == null) motion.path = SelectedMotion.Path(listOf(SelectedMotion.Step(now, selected)))
        else motion.waiting = SelectedMotion.Step(now + GLIDE_MS, selected)
    }
    moving.value = true
}
