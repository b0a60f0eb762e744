/*
 * Fills a lazy list's content for the sidebar: an optional header item, then either a placeholder,
 * an empty-state item or one interval of aircraft rows. Which of these appear depends on count, on
 * whether currentData is null, and on whether visibleAircraft and filtered are empty when invoke
 * runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusOwner

import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.TrailGapsLambda

class MapSidebarLambda6(
    val count: Boolean,
    val currentData: MapSidebarData?,
    val filtered: List<AircraftMarker>?,
    val listHeader: ComposableLambdaImpl,
    val visibleAircraft: MutableState<List<AircraftMarker>>,
    val data: MapSidebarData.Controls,
    val filters: MapListFilters,
    val menuActions: () -> Unit,
    val listSubtitle: String,
    val silhouettes: List<AircraftMarker>,
    val aircraftSilhouettes: Silhouettes,
    val actions: FocusOwner,
    val listActions: MapListActions,
) : (LazyListIntervalContent) -> Unit {

    override fun invoke(lazyListIntervalContent: LazyListIntervalContent) {
        // The header is added only when count is true, under a fixed key, so it keeps its identity
        // across rebuilds.
        if (count) {
            lazyListIntervalContent.item(
                key = "list-header",
                content = composableLambdaInstance(2074510670, true, MapSidebarLambda10(listHeader, 0))
            )
        }
        // Both placeholder items use the key list-state; the branches exclude each other, so at
        // most one is added per invoke.
        if (currentData == null) {
            lazyListIntervalContent.item(
                key = "list-state",
                content = composableLambdaInstance(983089617, true, MapSidebarLambda11(0, count))
            )
        } else {
            // The empty-state item needs both an empty visible list and a null or empty filtered
            // list. Example: with no visible aircraft and one filtered entry, this is skipped and
            // an interval of size 0 is added, so neither rows nor an empty-state item appear.
            if (visibleAircraft.value.isEmpty()) {
                val list = filtered
                if (list == null || list.isEmpty()) {
                    lazyListIntervalContent.item(
                        key = "list-state",
                        content = composableLambdaInstance(
                            1634129160,
                            true,
                            MapSidebarLambda12(count, data, filters, menuActions)
                        )
                    )
                    return
                }
            }
            // Key, content type and item content all capture this one list, so they index the same
            // entries that size counts.
            val list2 = visibleAircraft.value
            val keySelector = TrailGapsLambda(26)
            val size = list2.size
            // One interval holding a keyed row per visible aircraft.
            val key = `Latch$await$2$2`(13, keySelector, list2)
            val contentType = MapAircraftListContentType(list2, 0)
            val itemContent = MapAircraftListItemContent(
                list2,
                listSubtitle,
                silhouettes,
                aircraftSilhouettes,
                actions,
                listActions
            )
            val item = composableLambdaInstance(802480018, true, itemContent)
            // The interval is added directly, holding size rows whose key and content type are
            // worked out per index.
            lazyListIntervalContent.intervals.addInterval(size, LazyListInterval(key, contentType, item))
        }
    }
}
