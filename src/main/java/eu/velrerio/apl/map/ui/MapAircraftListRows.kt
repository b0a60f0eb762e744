package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.map.core.MapSidebarData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

// The list parts the first commit's MapAircraftListEffects calls, written from it.

/** An aircraft that matches the list's filters, as the list gets it. */
internal typealias AircraftMarker = MapSidebarData.SidebarAircraft

/** A row of the aircraft list. */
internal typealias MapAircraftListRow = ListRow

/** The list's controls (search text, watched only, sort): with the filters, the list's scope. */
internal typealias ListSort = MapSidebarData.Controls

/**
 * The rows for [matches]. [held]: the rows keep their order, each takes its aircraft's fresh data,
 * an aircraft that no longer matches stays as a gone row and new matches come last; otherwise the
 * rows are [matches] in their order.
 */
internal fun listRows(previous: List<MapAircraftListRow>, matches: List<AircraftMarker>, held: Boolean): List<MapAircraftListRow> {
    if (!held) return matches.map { ListRow(it, false) }
    val byHex = matches.associateBy { it.hex }
    val kept = previous.map { row -> byHex[row.aircraft.hex]?.let { ListRow(it, false) } ?: row.copy(gone = true) }
    val shown = previous.mapTo(HashSet()) { it.aircraft.hex }
    return kept + matches.filter { it.hex !in shown }.map { ListRow(it, false) }
}

/**
 * Scrolls [listState] to [position] once the sheet heads to its full height for [target] and the
 * list has that many rows (at most 2 s).
 */
internal suspend fun scrollListToAircraft(
    listState: LazyListState,
    position: SheetListPosition,
    target: AirportTarget,
    sheetState: SheetState,
    expanded: State<String?>,
    rows: State<List<MapAircraftListRow>>,
) {
    withTimeoutOrNull(2000) {
        snapshotFlow { sheetState.targetValue == SheetValue.Expanded && rows.value.size > position.index }.first { it }
    } ?: return
    listState.scrollToItem(position.index, position.offset)
}

/** Opens the sheet to its full height, for a request with a list [position] or without. */
internal suspend fun SheetState.upgradeToFullExpand(position: SheetListPosition?) {
    if (targetValue != SheetValue.Expanded) expand()
}
