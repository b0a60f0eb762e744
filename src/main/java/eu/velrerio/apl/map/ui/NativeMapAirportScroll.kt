package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import eu.velrerio.apl.airport.core.AirportTarget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Restores the saved airport-feed scroll position once the airport page is shown and its rows are
 * laid out; falls back to the last item when the feed has fewer entries than the saved position.
 */
internal suspend fun scrollToRestoredAirport(
    airportListState: LazyListState,
    position: SheetListPosition,
    restoreTarget: AirportTarget,
    sheetState: SheetState,
    airportFlights: State<Any?>,
    shownAirport: State<AirportTarget?>,
) {
    // Gives up after 2000 ms if the page never becomes ready; null then means the conditions were
    // not met.
    val resolved = withTimeoutOrNull(2000L) {
        awaitAirportRestored(sheetState, restoreTarget, airportFlights, airportListState, position, shownAirport)
        true
    }
    // Read after the wait or timeout, so the count reflects the current layout.
    val totalItems = airportListState.layoutInfo.totalItemsCount
    if (resolved != null) {
        val target = position
        airportListState.scrollToItem(target.index, target.offset)
    } else if (shownAirport.value == restoreTarget && totalItems > 0) {
        // The saved position was never reached although the airport page is shown, so the feed is
        // shorter than it: scroll to the last item instead. The shownAirport check keeps another
        // airport's feed from being scrolled.
        airportListState.scrollToItem(totalItems - 1)
    }
}

private suspend fun awaitAirportRestored(
    sheetState: SheetState,
    restoreTarget: AirportTarget,
    airportFlights: State<Any?>,
    airportListState: LazyListState,
    position: SheetListPosition,
    shownAirport: State<AirportTarget?>,
) {
    // All conditions must hold in one snapshot: sheet going to expanded, the saved airport shown,
    // flights loaded, and the item count reaching the saved index.
    snapshotFlow {
        sheetState.targetValue == SheetValue.Expanded &&
                shownAirport.value == restoreTarget &&
                airportFlights.value is AirportUiState.Flight &&
                airportListState.layoutInfo.totalItemsCount >= position.index
    }.first { it }
}
