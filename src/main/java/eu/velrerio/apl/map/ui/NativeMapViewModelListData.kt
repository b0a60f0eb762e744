package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapWatches

/**
 * Builds the sidebar list from the aircraft on screen: filtered by the controls and the search
 * text, mapped to rows and sorted by the chosen field.
 */
class NativeMapViewModelListData(private val model: NativeMapViewModel) {

    suspend fun invoke(
        frame: MapAircraftProvider.Frame,
        controls: MapSidebarData.Controls,
        watches: MapWatches,
        context: NativeMapViewModel.ListContext,
    ): MapSidebarData {
        val onScreen = frame.onScreen
        // Null until the camera has reported an idle position at least once.
        val center = model.cameraIdle.value?.second?.let { camera -> camera.lat to camera.lon }
        val shapes = context.shapes
        val mapFilters = frame.mapFilters
        // The cap is only reported while it actually limits the visible set
        val capped = frame.capped && !context.isolating && !frame.filterPending
        // Trimmed once here instead of once per aircraft in the filter below.
        val query = controls.query.trim()
        val rows = onScreen.asSequence()
            .filter { aircraft -> MapSidebarData.isListed(aircraft, controls, watches) }
            .filter { aircraft -> MapSidebarData.matchesQuery(aircraft, query) }
            .map { aircraft -> MapSidebarData.toItem(aircraft, shapes, watches, center, controls) }
            .sortedWith(MapSidebarData.comparator(controls.sort, controls.ascending))
            .toList()
        // The total is the on-screen count before filtering, so it can exceed the row count.
        return MapSidebarData(onScreen.size, rows, mapFilters, capped, controls)
    }
}
