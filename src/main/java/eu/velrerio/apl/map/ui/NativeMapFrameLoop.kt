package eu.velrerio.apl.map.ui

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.ImageBitmap
import eu.velrerio.apl.map.core.HistoryProgress
import eu.velrerio.apl.map.core.MapAircraftProvider.Replay
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.SelectedMotion
import eu.velrerio.apl.server.api.TrailPoint
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.FeatureCollection

// Per-frame loop that moves the selected aircraft, the follow camera and the trail head while the map is moving.
private suspend fun CoroutineScope.runNativeMapFrameLoop(
    moving: MutableStateFlow<Boolean>,
    style: Style,
    playingReplay: Ref.ObjectRef<Replay?>,
    historyProgress: HistoryProgress?,
    motion: SelectedMotion,
    movedPlane: Ref.ObjectRef<MapPlane?>,
    headPlane: Ref.ObjectRef<MapPlane?>,
    followed: Followed,
    controller: NativeMapController,
    target: MapLibreMap,
    marked: Ref.BooleanRef,
    handoffEnd: Ref.ObjectRef<Long?>,
    writtenAt: Ref.LongRef,
    followedMark: MutableState<FollowedMark?>,
    drawn: DrawnShapes,
    liveHead: Ref.ObjectRef<TrailPoint?>,
    movedHead: Ref.ObjectRef<TrailPoint?>,
    markHandoff: Ref.ObjectRef<Job?>,
    currentFollow: MutableState<Boolean>,
    currentFollowInset: MutableState<() -> Int>,
    silhouettes: HashMap<String, ImageBitmap>,
    reach: HaloReach,
    density: Float,
    militaryBadge: ImageBitmap,
    watchBadge: ImageBitmap,
    context: Context,
    currentLabelText: MutableState<MapLabelText>,
    currentMilitaryHighlight: MutableState<Boolean>,
    currentWatches: MutableState<MapWatches?>,
    mapView: MapView,
) {
    // This also runs on cancellation, so the mark does not outlive the loop.
    try {
        while (true) {
            // Wait until the map is marked as moving before requesting frames.
            if (!moving.value) moving.first { it }
            val frameNanos = withFrameNanos { it }
            // The map may have stopped moving or the style may have reloaded while waiting for the
            // frame, so both checks are repeated before anything is touched.
            if (!moving.value || !style.isFullyLoaded) continue
            var plane: MapPlane? = null
            // Shift the frame time from the System.nanoTime base to elapsedRealtime, in milliseconds.
            val nowMillis = (frameNanos + SystemClock.elapsedRealtimeNanos() - System.nanoTime()) / 1e6
            val replay = playingReplay.element
            if (replay != null) {
                // Replay: the plane comes from the playback timeline at the cursor.
                plane = replay.cursorAt(nowMillis.toLong()).let { cursor ->
                    showHistoryCursor(style, historyProgress, replay.day, cursor, false)
                    replay.playback?.let { playback -> playback.timeline.planeAt(cursor, playback.hex) }
                }
            } else {
                // Live: advance the motion path to now.
                var path = motion.path
                if (path != null) {
                    path = motion.pruned(path, nowMillis)
                    // Adopt the waiting snapshot once the pruned path is shallow enough.
                    val waiting = motion.waiting
                    // The waiting snapshot is adopted at most once, only when the pruned path has
                    // fewer than 8 steps, and it is cleared afterwards.
                    if (waiting != null && path.depth < 8) {
                        path = motion.adopt(nowMillis, waiting, path)
                        motion.waiting = null
                    }
                    motion.path = path
                    plane = motion.planeAt(path, nowMillis)
                }
            }
            if (plane != null) {
                // A replay counts as followed for the mark even without the follow toggle.
                val follow = currentFollow.value || replay != null
                if (follow) {
                    // The camera is moved only with the follow toggle on and no controller
                    // animation running, so a replay alone never moves the camera.
                    if (currentFollow.value && !controller.animating) {
                        val current = target.cameraPosition.target
                        val wanted = followCenter(target, plane.latitude, plane.longitude, currentFollowInset.value(), 0.0)
                        // Skip camera moves below 1e-7 degrees.
                        if (current == null || abs(current.latitude - wanted.latitude) > 1e-7 || abs(current.longitude - wanted.longitude) > 1e-7) {
                            target.moveCamera(CameraUpdateFactory.newLatLng(wanted))
                        }
                    }
                    if (!marked.element) {
                        showSelectedLayers(style, false)
                        marked.element = true
                    }
                    // Being followed again cancels any pending hand-off.
                    handoffEnd.element = null
                } else if (marked.element && handoffEnd.element == null) {
                    // No longer followed: start the mark hand-off once.
                    handoffEnd.element = frameNanos + MARK_HANDOFF.inWholeNanoseconds
                    movedPlane.element = null
                    // Forces the next frame past the sparse-write gate.
                    writtenAt.element = Long.MIN_VALUE / 2
                }
                handoffEnd.element?.let { end ->
                    if (frameNanos >= end) dropMark(markHandoff, marked, style, handoffEnd, followedMark)
                }
                if (marked.element) {
                    // The mark is rebuilt on every frame while marked, so it tracks the plane's
                    // current position.
                    followedMark.value = markOf(
                        target, drawn, silhouettes, reach, density, militaryBadge, watchBadge, context,
                        currentLabelText, currentMilitaryHighlight, currentWatches, plane,
                    )
                }
                // sparse is true while less than SPARSE_WRITE_INTERVAL has passed since the last
                // write, so a followed plane is written at most once per interval.
                val sparse = frameNanos - writtenAt.element < SPARSE_WRITE_INTERVAL.inWholeNanoseconds
                // Only checked between sparse writes while unmarked; 48dp margin around the view.
                val offscreen = !marked.element && sparse && run {
                    val point = target.projection.toScreenLocation(LatLng(plane.latitude, plane.longitude))
                    val margin = 48 * density
                    point.x <= -margin || point.y <= -margin || point.x >= mapView.width + margin || point.y >= mapView.height + margin
                }
                if (!offscreen && (!follow || !sparse)) {
                    // An unchanged plane skips the source write.
                    if (plane != movedPlane.element) {
                        val sourceSelected = style.getSourceAs("apl-selected") as GeoJsonSource?
                        sourceSelected?.setGeoJson(FeatureCollection.fromFeature(plane.toFeature(drawn, currentLabelText.value.label(plane, true))))
                    }
                    // These are updated even when the write was skipped, which restarts the sparse
                    // window.
                    movedPlane.element = plane
                    writtenAt.element = frameNanos
                }
                // Rewrite the trail head when the live head or the plane changed.
                if (!offscreen && ((liveHead.element != movedHead.element || headPlane.element == null) || (liveHead.element != null && !plane.equals(headPlane.element)))) {
                    (style.getSourceAs("apl-trail-head") as GeoJsonSource?)?.setGeoJson(trailHeadFeatures(liveHead.element, plane))
                    headPlane.element = plane
                    movedHead.element = liveHead.element
                }
                followed.plane = plane
            } else {
                // The sources are cleared only once. Later frames without a plane skip the writes
                // but still drop the mark.
                if (movedPlane.element != null || headPlane.element != null) {
                    (style.getSourceAs("apl-selected") as GeoJsonSource?)?.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
                    (style.getSourceAs("apl-trail-head") as GeoJsonSource?)?.setGeoJson(trailHeadFeatures(null, null))
                    movedPlane.element = null
                    headPlane.element = null
                    followed.plane = null
                }
                dropMark(markHandoff, marked, style, handoffEnd, followedMark)
            }
        }
    } finally {
        // Clear the mark when the loop ends.
        dropMark(markHandoff, marked, style, handoffEnd, followedMark)
    }
}

/**
 * The followed aircraft's frame loop ([runNativeMapFrameLoop]) as [NativeMapViewSync] starts it,
 * sharing its holders with the frame writer: [lastGaps] holds the replay playing, [lastFrame] and
 * [lastCurrent] the aircraft last written into the selection and trail-head sources, [lastTracks]
 * and [lastTrail] the trail's last point and the one drawn, [followCamera] whether the mark is
 * drawn, [followEpoch] when its hand-off ends, [lastMoveAt] the last selection write.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun followSelected(
    moving: MutableStateFlow<Boolean>,
    current: Style,
    lastGaps: Ref.ObjectRef<Any?>,
    historyProgress: HistoryProgress,
    motion: SelectedMotion,
    lastFrame: Ref.ObjectRef<Any?>,
    lastCurrent: Ref.ObjectRef<Any?>,
    followed: Followed,
    controller: NativeMapController,
    target: MapLibreMap,
    followCamera: Ref.BooleanRef,
    followEpoch: Ref.ObjectRef<Any?>,
    lastMoveAt: Ref.LongRef,
    followedMark: MutableState<FollowedMark?>,
    drawn: DrawnShapes,
    lastTracks: Ref.ObjectRef<Any?>,
    lastTrail: Ref.ObjectRef<Any?>,
    followFollower: Ref.ObjectRef<Job?>,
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
) = coroutineScope {
    runNativeMapFrameLoop(
        moving, current, lastGaps as Ref.ObjectRef<Replay?>, historyProgress, motion, lastFrame as Ref.ObjectRef<MapPlane?>,
        lastCurrent as Ref.ObjectRef<MapPlane?>, followed, controller, target, followCamera, followEpoch as Ref.ObjectRef<Long?>,
        lastMoveAt, followedMark, drawn, lastTracks as Ref.ObjectRef<TrailPoint?>, lastTrail as Ref.ObjectRef<TrailPoint?>,
        followFollower, currentFollowState, currentFollowInsetState, silhouettes, reach, density, militaryBadge, watchBadge,
        context, currentLabelTextState, currentMilitaryHighlightState, currentWatchesState, mapView,
    )
}
