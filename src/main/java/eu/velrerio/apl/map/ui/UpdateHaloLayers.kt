package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.HistoryProgress
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.SelectedMotion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.HashMap
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.PaintPropertyValue

/**
 * Applies the halo sizing to the selection, last-seen and pinned layers of the current style, then runs the
 * halo frame updates while the lifecycle is at least started.
 */

internal suspend fun updateHaloLayers(
    map: MapLibreMap?,
    shapes: AircraftShapes?,
    genericReach: Float,
    fadeStates: FadeStates,
    lifecycleOwner: LifecycleOwner,
    styleState: MutableState<Style?>,
    shapeImagesState: MutableState<ShapeImages?>,
    motion: SelectedMotion,
    moving: MutableStateFlow<Boolean>,
    frames: Flow<*>,
    followedMarkState: MutableState<FollowedMark?>,
    historyProgress: HistoryProgress,
    followed: Followed,
    controller: NativeMapController,
    currentFollowState: MutableState<Boolean>,
    currentFollowInsetState: MutableState<() -> Int>,
    silhouettes: HashMap<String, ImageBitmap>,
    density: Float,
    militaryBadge: ImageBitmap,
    watchBadge: ImageBitmap,
    context: Context,
    currentLabelTextState: MutableState<MapLabelText>,
    currentMilitaryHighlightState: MutableState<Boolean>,
    currentWatchesState: MutableState<MapWatches?>,
    mapView: MapView,
) {
    // Without a loaded style or a map nothing is applied and the frame loop is never started.
    val style = styleState.value ?: return
    val map = map ?: return
    val shapeImages = shapeImagesState.value
    // Registers the shape images with the style and remembers which image keys are available.
    val keys = shapes?.let { s ->
        shapeImages?.let { v ->
            style.addImages(HashMap(v.images))
            // keys stays null unless both the shapes catalogue and the shape images are present.
            DrawnShapes(s, v.images.keys)
        }
    }
    // The halo must fit the largest shape scale of the catalogue; scales below 1 are clamped to 1.
    val reach = shapes?.let { s ->
        shapeImages?.let { v ->
            val divisorClamped = (s.designators.values + s.descriptions.values + s.categories.values +
                listOf(AircraftShapes.ULTRALIGHT, AircraftShapes.BUSINESS_JET))
                .maxOf { it.scale }
                .coerceAtLeast(1f)
            // The list always holds the two fixed shapes, so maxOf never sees an empty list. A
            // largest scale of 0.8 becomes 1, while 1.4 stays 1.4.
            HaloReach(genericReach, v.farthestDp, divisorClamped)
        }
    } ?: HaloReach(genericReach)
    // Layers missing from the current style are skipped, not created.
    style.getLayer("apl-selected-shadow-layer")?.setProperties(*haloShadow(reach))
    style.getLayer("apl-selected-ring-layer")?.setProperties(haloRing(reach))
    style.getLayer("apl-last-seen-ring-layer")?.setProperties(haloRing(reach))
    // Pinned ring and edge radii are zoom-scaled from the same reach.
    style.getLayer("apl-pinned-ring-layer")?.setProperties(
        PaintPropertyValue("circle-radius", zoomScaled(1f, { reach.pinnedRingRadius(HaloLayers.PINNED_RING_MAX_EDGE_DP) })),
    )
    style.getLayer("apl-pinned-edge-layer")?.setProperties(
        PaintPropertyValue("circle-radius", zoomScaled(1f, { reach.pinnedRingRadius(HaloLayers.PINNED_DOT_MAX_EDGE_DP) })),
    )
    // Labels are offset below the halo.
    style.getLayer("apl-selected-label-layer")
        ?.setProperties(haloLabelOffset(reach))
    style.getLayer("apl-last-seen-label-layer")
        ?.setProperties(haloLabelOffset(reach))
    // Military and watch badges sit on opposite sides of the halo.
    style.getLayer("apl-selected-military-layer")
        ?.setProperties(selectedBadgeOffset(reach, 1f))
    style.getLayer("apl-selected-watch-layer")
        ?.setProperties(selectedBadgeOffset(reach, -1f))
    // A new style starts with empty fade bookkeeping.
    if (fadeStates.style !== style) {
        fadeStates.style = style
        fadeStates.shown.clear()
        fadeStates.departed = emptySet()
        fadeStates.retiring = emptySet()
    }
    // The frames stop when the lifecycle drops below STARTED and restart with the same reach and
    // keys when it is started again. This call suspends until the lifecycle is destroyed.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        runHaloFrames(
            motion, moving, frames, style, followedMarkState, historyProgress, followed, controller, map,
            keys, currentFollowState, currentFollowInsetState, silhouettes, reach, density, militaryBadge,
            watchBadge, context, currentLabelTextState, currentMilitaryHighlightState, currentWatchesState,
            mapView, fadeStates,
        )
    }
}
