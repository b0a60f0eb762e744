/*
 * Carries the bottom sheet's captured states into the selection sheet. The class is a function of
 * a ColumnScope, a Composer and change flags, and it holds every state star-projected. On invoke
 * it casts each state back to the type SelectionSheetContent takes and calls that sheet in the
 * given column. The casts are unchecked, so a state holding a value of another type fails only
 * where the sheet reads it, not when this object is built. Nothing is read here, so the sheet sees
 * each state's current value as it composes.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import kotlinx.coroutines.CoroutineScope

/** The snackbar host over the sheet ([NativeMapScreenContent]'s sheet top content), under its merged name. */
internal typealias `NativeMapScreenKt$$ExternalSyntheticLambda71` = NativeMapScreenLambda71

/**
 * The bottom sheet's content of [NativeMapScreenContent]: the selection's sheet
 * ([SelectionSheetContent]), with the states the screen captured for it.
 */
class `NativeMapScreenKt$$ExternalSyntheticLambda70`(
    private val airportDetails: State<*>,
    private val watchAvailability: State<*>,
    private val model: NativeMapViewModel,
    private val insets: WindowInsets,
    private val airportFlights: State<*>,
    private val onCloseSheet: Function0<*>,
    private val sheetTopInset: Int,
    private val sheetContentHeight: MutableIntState,
    private val airportListState: LazyListState,
    private val airportFlightsActions: AirportFlightsActions,
    private val aircraftDetails: State<*>,
    private val mapState: State<*>,
    private val routeDisplay: State<*>,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val onOpenRouteAirport: Function1<*, *>,
    private val aircraftListState: LazyListState,
    private val showsAirportDetails: State<*>,
    private val lastAirportDetails: MutableState<*>,
    private val containerHeight: MutableIntState,
    private val lastAirportFlights: MutableState<*>,
    private val screenState: State<*>,
    private val isPaused: State<*>,
    private val detailsLoading: State<*>,
    private val watchedHexes: State<*>,
    private val watchGroups: State<*>,
    private val historyMode: State<*>,
    private val controller: NativeMapController,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * SheetState and the sheet content it drives are experimental Material3 API, so the call needs
     * this opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // The sheet call is wrapped in a composable lambda, and that lambda is invoked with the
        // caller's composer, so the sheet composes within the caller's composition. It is passed 0
        // for its change flags, not the incoming changed value, so no parameter is marked as known
        // unchanged and the sheet checks each of them itself.
        val content: @Composable () -> Unit = {
            columnScope.SelectionSheetContent(
                airportDetails as State<Nothing?>,
                watchAvailability as State<Nothing>,
                model,
                insets,
                airportFlights as State<Nothing>,
                onCloseSheet as () -> Unit,
                sheetTopInset,
                sheetContentHeight,
                airportListState,
                airportFlightsActions,
                aircraftDetails as State<Nothing?>,
                mapState as State<Nothing?>,
                routeDisplay as State<Nothing?>,
                sheetState,
                scope,
                onOpenRouteAirport as (String) -> Unit,
                aircraftListState,
                showsAirportDetails as State<Boolean>,
                lastAirportDetails as MutableState<eu.velrerio.apl.airport.ui.AirportDetailsState?>,
                containerHeight,
                lastAirportFlights as MutableState<eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState>,
                screenState as State<ScreenState?>,
                isPaused as State<Boolean>,
                detailsLoading as State<Boolean>,
                watchedHexes as State<Set<String>>,
                watchGroups as State<List<String>?>,
                historyMode as State<Boolean>,
                controller,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
