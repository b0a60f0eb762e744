/*
 * Picks the bottom-sheet body for the current map selection and turns view-model state into the
 * argument lists of two sheet composables. When showsAirportDetails is true, the airport sheet is
 * drawn, with cached last values used as a fallback. Otherwise the aircraft branch works out the
 * matching route, a last-seen time, a status line, watch and pin flags, and callbacks, then passes
 * them to AircraftDetailsSheetContent. Both sheets write their measured height into
 * sheetContentHeight and get a height limit of 45% of containerHeight. For the status line,
 * historical notes come first, then last-seen text, then partial-data text.
 */
package eu.velrerio.apl.map.ui

import android.text.format.DateUtils
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.AirportDetailsSheetContent
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.common.compose.rememberServerNow
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

// Bottom-sheet content for the current map selection: either the airport sheet or the aircraft sheet.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.SelectionSheetContent(
    airportDetails: State<AirportDetailsState?>,
    watchAvailability: State<LocationWatchAvailability>,
    model: NativeMapViewModel,
    insets: WindowInsets,
    airportFlights: State<AirportFlightsUiState>,
    onCloseSheet: () -> Unit,
    sheetTopInset: Int,
    sheetContentHeight: MutableIntState,
    airportListState: LazyListState,
    airportFlightsActions: AirportFlightsActions,
    aircraftDetails: State<MapAircraftDetails?>,
    mapState: State<NativeMapViewModel.State?>,
    routeDisplay: State<NativeMapViewModel.RouteDisplay?>,
    sheetState: SheetState,
    scope: CoroutineScope,
    onOpenRouteAirport: (String) -> Unit,
    aircraftListState: LazyListState,
    showsAirportDetails: State<Boolean>,
    lastAirportDetails: MutableState<AirportDetailsState?>,
    containerHeight: MutableIntState,
    lastAirportFlights: MutableState<AirportFlightsUiState>,
    screenState: State<ScreenState?>,
    isPaused: State<Boolean>,
    detailsLoading: State<Boolean>,
    watchedHexes: State<Set<String>>,
    watchGroups: State<List<String>?>,
    historyMode: State<Boolean>,
    controller: NativeMapController,
) {
    // The airport branch always returns, so the aircraft sheet is never composed in the same pass.
    if (showsAirportDetails.value) {
        // Fall back to the last known airport so the sheet stays rendered while it slides out.
        val airport = airportDetails.value ?: lastAirportDetails.value ?: return
        // Keying on the target throws away state remembered inside the sheet when a different
        // airport is chosen, instead of reusing it.
        key(airport.target) {
            // The height limit is 45% of the container, rounded: a 1000 px container gives 450.
            // Live flights are used only while live details exist. During the slide-out, details
            // and flights both come from the last cache, so they stay consistent.
            AirportDetailsSheetContent(
                airport.display,
                airport.lookingUp,
                watchAvailability.value,
                null,
                model::watchAirportArea,
                model::openAirportWebsite,
                model::openAirportWikipedia,
                onCloseSheet,
                sheetTopInset,
                (containerHeight.intValue * 0.45f).roundToInt(),
                { height -> sheetContentHeight.intValue = height },
                Modifier.windowInsetsPadding(insets.only(WindowInsetsSides.Horizontal)),
                airportListState,
                if (airportDetails.value != null) airportFlights.value else lastAirportFlights.value,
                airportFlightsActions,
            )
        }
        return
    }

    // With no aircraft details and no airport sheet, nothing is rendered.
    val details = aircraftDetails.value ?: return
    val isPartial = details.isPartial
    val hex = details.hex
    val currentState = mapState.value

    // Only show a route that belongs to the aircraft that is currently selected.
    val routeResult = (routeDisplay.value as? NativeMapViewModel.RouteDisplay.Result)
        ?.takeIf { it.hex == (screenState.value?.selection as? NativeMapViewModel.Selected.Aircraft)?.hex }

    // The map state counts only if its selection is this same hex. A null selection hex compares
    // false, so selectedState is null.
    val selectedState = currentState?.takeIf {
        (it.selection as? NativeMapViewModel.Selected.Aircraft)?.hex.equals(hex)
    }

    // A last-seen time is shown only when the data is not historical, the selected aircraft is
    // missing from current data, the state holds a Seen.At, and either the details are complete or
    // there is no unavailable text to show.
    val lastSeenMillis: Long? = if (selectedState == null) {
        null
    } else {
        val isHistorical = selectedState.details?.isHistorical == true
        // The unavailable text is computed here only to test whether it exists. Its value is used
        // later in the partial branch.
        val hasUnavailableText = unavailableText(selectedState, model::serverNowMillis, !isPaused.value) != null
        if (!isHistorical && selectedState.selectedMissing && (!isPartial || !hasUnavailableText)) {
            (selectedState.seen as? NativeMapViewModel.Seen.At)?.millis
        } else {
            null
        }
    }

    val statusText: String? = if (currentState?.details?.isHistorical == true) {
        currentState.historyNote?.let { note ->
            stringResource(
                when (note) {
                    NativeMapViewModel.HistoryNote.NOT_SEEN -> R.string.map_history_not_seen
                    NativeMapViewModel.HistoryNote.NOT_RECORDED -> R.string.map_history_not_recorded
                    NativeMapViewModel.HistoryNote.OMITTED -> R.string.map_history_omitted
                    NativeMapViewModel.HistoryNote.ESTIMATED -> R.string.map_history_estimated
                }
            )
        }
    } else if (lastSeenMillis != null) {
        // The end time is clamped to at least lastSeenMillis. If server time lags, a zero span is
        // formatted instead of a future time: lastSeen 10000 with now 9500 gives a span of 10000
        // to 10000.
        val serverNow = rememberServerNow(lastSeenMillis, model::serverNowMillis)
        stringResource(
            R.string.map_aircraft_details_last_position,
            DateUtils.getRelativeTimeSpanString(
                lastSeenMillis,
                serverNow.coerceAtLeast(lastSeenMillis),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE,
            ).toString(),
        )
    } else {
        // Partial-data text appears only for partial details that have finished loading. The
        // specific unavailable text is preferred. The generic no-current-data message is used only
        // when the aircraft is missing, and otherwise the status is null.
        val partialState = currentState?.takeIf { isPartial && !detailsLoading.value }
        if (partialState == null) {
            null
        } else {
            unavailableText(partialState, model::serverNowMillis, !isPaused.value)
                ?: stringResource(R.string.watch_list_item_no_current_data_msg)
                    .takeIf { partialState.selectedMissing }
        }
    }

    // The hex is trimmed and uppercased with Locale.ROOT before the lookup, so " a1b2c3" matches
    // "A1B2C3" whatever the device locale. The pin check below uses the raw hex.
    val isWatched = watchedHexes.value.contains(hex.trim().uppercase(Locale.ROOT))
    // Seen is passed only when there is no last-seen status, so the same time is not given twice.
    val seen = if (lastSeenMillis == null) selectedState?.seen else null
    // Remembered per model, so the action object stays the same across recompositions.
    val showInSearch = remember(model) { AircraftPlaceAction.ShowInSearch(model::showInSearch) }
    // In history mode, or when groups are not loaded, an empty list is passed.
    val groups = (if (!historyMode.value) watchGroups.value else null) ?: emptyList()

    AircraftDetailsSheetContent(
        details,
        detailsLoading.value,
        statusText,
        routeResult?.route,
        routeResult?.progress ?: RouteProgress.Unknown,
        onCloseSheet,
        sheetTopInset,
        (containerHeight.intValue * 0.45f).roundToInt(),
        { height -> sheetContentHeight.intValue = height },
        isWatched,
        seen,
        model::serverNowMillis,
        showInSearch,
        model::onWatchAction,
        model::onWatchWithNote,
        { selectedHex ->
            scope.launch { sheetState.hide() }
            // The sheet is hidden in every mode, but a new aircraft is selected only outside
            // history mode.
            if (!historyMode.value) model.selectAircraftByIcao(selectedHex)
        },
        Modifier.windowInsetsPadding(insets.only(WindowInsetsSides.Horizontal)),
        null,
        groups,
        model::openWatch,
        { selectedHex ->
            controller.hideAircraftIfCurrentSelection()
            // The controller call runs before the selection changes to the new hex.
            model.selectAircraftByIcao(selectedHex)
        },
        model::searchForType,
        model::searchForAirline,
        model::searchForSquawk,
        onOpenRouteAirport,
        aircraftListState,
        routeResult?.heightAboveAirport,
        currentState?.pinned?.contains(hex) == true,
        { model.togglePin(hex) },
    )
}
