/*
 * Keeps a MapLibre map in step with a stream of aircraft frames and with the plane whose mark is
 * being followed. run first resets the selection motion and any followed mark. It then starts
 * followSelected in the caller's scope and collects frames paired with the label text, passing
 * each pair to applyFrame. Both calls receive the same Ref holders and maps, which carry state
 * from one frame to the next and between the two coroutines. markOf turns one plane into a
 * FollowedMark in screen pixels, and badge places its corner badges.
 */
package eu.velrerio.apl.map.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap


import eu.velrerio.apl.map.core.HistoryProgress
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.SelectedMotion

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * Holds the map, style, Compose states and bitmap caches that run passes on; markOf and dropMark
 * take the same values as parameters and read those, not the fields.
 */
internal class NativeMapViewSync(
    private val motion: SelectedMotion,
    private val moving: MutableStateFlow<Boolean>,
    private val frames: Flow<MapAircraftProvider.Frame?>,
    private val current: Style,
    private val followedMark: MutableState<FollowedMark?>,
    private val historyProgress: HistoryProgress,
    private val followed: Followed,
    private val controller: NativeMapController,
    private val target: MapLibreMap,
    private val drawn: DrawnShapes,
    private val currentFollowState: MutableState<Boolean>,
    private val currentFollowInsetState: MutableState<() -> Int>,
    private val silhouettes: HashMap<String, ImageBitmap>,
    private val reach: HaloReach,
    private val density: Float,
    private val militaryBadge: ImageBitmap,
    private val watchBadge: ImageBitmap,
    private val context: Context,
    private val currentLabelTextState: MutableState<MapLabelText>,
    private val currentMilitaryHighlightState: MutableState<Boolean>,
    private val currentWatchesState: MutableState<MapWatches?>,
    private val mapView: MapView,
    private val fadeStates: FadeStates,
) {

    /**
     * Clears every piece of follow state so that no job, epoch or mark from the previous follow is
     * left behind.
     */
    internal fun dropMark(
        followFollower: Ref.ObjectRef<Job?>,
        followCamera: Ref.BooleanRef,
        current: Style,
        followEpoch: Ref.ObjectRef<Any?>,
        followedMark: MutableState<FollowedMark?>,
    ) {
        followFollower.element?.cancel()
        followFollower.element = null
        // Reads followCamera before the next line clears it; the selected layers are shown again
        // only if the camera was following and the style is fully loaded.
        if (followCamera.element && current.isFullyLoaded) current.showSelectedLayers(true)
        followCamera.element = false
        followEpoch.element = null
        followedMark.value = null
    }

    /**
     * Works out the mark from the current camera, so the result holds only until the camera next
     * moves.
     */
    internal fun markOf(
        target: MapLibreMap,
        drawn: DrawnShapes,
        silhouettes: HashMap<String, ImageBitmap>,
        reach: HaloReach,
        density: Float,
        militaryBadge: ImageBitmap,
        watchBadge: ImageBitmap,
        context: Context,
        currentLabelTextState: MutableState<MapLabelText>,
        currentMilitaryHighlightState: MutableState<Boolean>,
        currentWatchesState: MutableState<MapWatches?>,
        plane: MapPlane,
    ): FollowedMark {
        val camera = target.cameraPosition
        val zoomScale = zoomScale(camera.zoom) { it }
        val planeIcon = icon(plane, drawn)
        val scale = planeIcon.scale
        val image = planeIcon.image
        // The cache is keyed by icon image name, so each image is rendered once; an icon without a
        // shape falls back to the generic aircraft bitmap.
        val silhouette = silhouettes.getOrPut(image) {
            val shape = planeIcon.shape
            val bitmap = if (shape != null) shape.render(density) else context.aircraftIcon()
            bitmap.asImageBitmap()
        }
        val point = target.projection.toScreenLocation(LatLng(plane.latitude, plane.longitude))
        // For example, a shape reach of 10 at icon scale 1.5 gives 19 dp before zoom scaling, and
        // 4 dp of that is margin.
        val reachDp = (reach.shapes[image] ?: reach.generic) * scale + 4f
        val markDp = reachDp * zoomScale
        val badgeScale = zoomScale(camera.zoom, ::badgeSize)
        // Distance of the badge anchors from the mark centre, in px.
        val badgeOffset = 0.6666667f * markDp * density
        // With markDp 19 and density 2, the label box is (19 + 4) × 2 = 46 px.
        val labelSize = (markDp + 4f) * density
        // Rotation is relative to the map: a plane bearing of 90 with the camera at 30 draws at
        // 60, a missing bearing counts as 0, and icons that don't rotate stay at 0; ground or
        // unknown altitude is coloured as -1000.
        return FollowedMark(
            plane.hex,
            Offset(point.x, point.y),
            markDp * density,
            labelSize,
            zoomScale(camera.zoom) { it * reachDp },
            silhouette,
            silhouette.width * zoomScale * scale,
            silhouette.height * zoomScale * scale,
            if (planeIcon.rotates) (plane.bearingDegrees ?: 0f) - camera.bearing.toFloat() else 0f,
            (if (plane.onGround) -1000 else plane.altitudeFt ?: -1000).altitudeColor(),
            plane.opacity,
            currentLabelTextState.value.label(plane, true),
            labelSize,
            listOfNotNull(
                badge(badgeScale, badgeOffset, militaryBadge, 1f).takeIf {
                    // listOfNotNull drops badges whose condition fails, so the list may be empty,
                    // hold one badge, or hold military on the right and watch on the left.
                    plane.military && currentMilitaryHighlightState.value
                },
                badge(badgeScale, badgeOffset, watchBadge, -1f).takeIf {
                    currentWatchesState.value?.matches(plane) == true
                },
            ),
        )
    }

    /** Badge anchored above the mark, to its right for side 1 and to its left for side -1. */
    internal fun badge(scale: Float, offset: Float, image: ImageBitmap, side: Float): FollowedMark.Badge =
        FollowedMark.Badge(
            image,
            image.width * scale,
            image.height * scale,
            Offset(side * offset, -offset),
        )

    /**
     * Suspends for as long as frames keeps emitting; the follow coroutine it launches lives on in
     * scope independently.
     */
    suspend fun run(scope: CoroutineScope) {
        val lastFrame = Ref.ObjectRef<Any?>()
        val lastCurrent = Ref.ObjectRef<Any?>()
        val lastTrail = Ref.ObjectRef<Any?>()
        val lastTracks = Ref.ObjectRef<Any?>()
        val selectedFog = Ref.BooleanRef()
        val lastMoveAt = Ref.LongRef()
        lastMoveAt.element = -4611686018427387904L
        val lastGaps = Ref.ObjectRef<Any?>()
        val followCamera = Ref.BooleanRef()
        val followEpoch = Ref.ObjectRef<Any?>()
        val followFollower = Ref.ObjectRef<Job?>()
        // Resets the shared motion before the follow coroutine starts, so it never sees a path
        // left from an earlier run.
        motion.path = null
        motion.waiting = null
        moving.value = false
        // Forces the selected layers visible again when the previous mark is dropped.
        followCamera.element = true
        dropMark(followFollower, followCamera, current, followEpoch, followedMark)
        // Launched before collecting, because collect below suspends until the frame flow ends.
        scope.launch {
            followSelected(
                moving, current, lastGaps, historyProgress, motion, lastFrame, lastCurrent, followed,
                controller, target, followCamera, followEpoch, lastMoveAt, followedMark, drawn, lastTracks,
                lastTrail, followFollower, currentFollowState, currentFollowInsetState, silhouettes, reach,
                density, militaryBadge, watchBadge, context, currentLabelTextState,
                currentMilitaryHighlightState, currentWatchesState, mapView,
            )
        }
        val lastUiTickAt = Ref.LongRef()
        lastUiTickAt.element = -1L
        val shown = Ref.ObjectRef<Set<String>>()
        shown.element = emptySet()
        val lastSelection = Ref.ObjectRef<Any?>()
        val generation = LinkedHashMap<Any, Any?>()
        val lastStyle = Ref.ObjectRef<Any?>()
        val lastPrefs = Ref.ObjectRef<Any?>()
        val lastHex = Ref.ObjectRef<Any?>()
        val lastHadFollow = Ref.BooleanRef()
        val pendingHex = Ref.ObjectRef<Any?>()
        val pendingFrame = Ref.ObjectRef<Any?>()
        val trailsShown = Ref.BooleanRef()
        val fadeJob = Ref.ObjectRef<Any?>()
        val tracksShown = Ref.BooleanRef()
        val lastSelectionKey = Ref.ObjectRef<Any?>()
        // Ordered by insertion, not by access, because accessOrder is false.
        val fresh = LinkedHashMap<Any?, Any?>(24, 0.75f, false)
        // Frames paired with the current label text; only the newest pair is kept while busy.
        val labelTexts = snapshotFlow { currentLabelTextState.value }
        // combine waits until both flows have emitted, then emits the latest pair whenever either
        // one changes; conflate lets applyFrame skip pairs that arrive while it is still working.
        frames
            .combine(labelTexts) { frame, labelText -> frame to labelText }
            .conflate()
            .collect { update ->
                applyFrame(
                    update, fresh, lastUiTickAt, trailsShown, lastFrame, lastSelectionKey, lastSelection,
                    generation, lastStyle, lastPrefs, lastHex, lastHadFollow, tracksShown, lastGaps, motion,
                    moving, current, fadeStates, fadeJob, historyProgress, lastTracks, selectedFog, lastCurrent,
                    followed, followFollower, followCamera, pendingHex, pendingFrame, controller, target,
                    followedMark, scope, followEpoch, drawn, shown, currentFollowState, currentFollowInsetState,
                    silhouettes, reach, density, militaryBadge, watchBadge, context, currentLabelTextState,
                    currentMilitaryHighlightState, currentWatchesState,
                )
            }
    }
}
