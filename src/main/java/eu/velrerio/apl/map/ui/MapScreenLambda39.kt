/*
 * Handles sidebar input on MapViewModel: id 0 cycles the sort state for a tapped field, and any
 * other id closes the sidebar and emits a map selection event for an aircraft id.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapSidebarData

class MapScreenLambda39(
    private val model: MapViewModel,
    private val classId: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(arg: Any?) {
        when (classId) {
            0 -> {
                val field = arg as MapSidebarData.SortField
                val currentField = model._sidebarSort.value
                val currentAsc = model._sidebarSortAscending.value
                // A new field starts ascending; tapping the same field once more switches it to
                // descending; tapping it a third time clears the sort and resets ascending, so the
                // next tap starts over.
                if (currentField == field) {
                    if (currentAsc) {
                        model._sidebarSortAscending.value = false
                    } else {
                        model._sidebarSort.value = null
                        model._sidebarSortAscending.value = true
                    }
                } else {
                    model._sidebarSort.value = field
                    model._sidebarSortAscending.value = true
                }
            }

            else -> {
                val aircraftId = arg as String
                // The sidebar is closed before the selection event is emitted.
                model._isSidebarOpen.value = false
                model.events.emitBlocking(MapEvents.SelectAircraftOnMap(aircraftId))
            }
        }
    }
}
