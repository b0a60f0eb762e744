/*
 * Renders the body of the aircraft details sheet from state held in the constructor. The caller
 * builds the class once with a scope, a sheet state, the view model and two mutable states, then
 * invokes it from a column-scoped sheet slot. Each call reads the current details and route. It
 * hands AircraftDetailsSheetContent callbacks that hide the sheet, show a snackbar or forward to
 * view model methods.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.map.core.MapAircraftDetails
import kotlinx.coroutines.CoroutineScope

internal class MapAircraftDetailsSheet(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val model: MapViewModel,
    private val context: Context,
    private val aircraftDetails: MutableState<MapAircraftDetails?>,
    private val flightRoute: MutableState<FlightRoute?>,
    private val snackbarHostState: SnackbarHostState,
) {

    @Suppress("UnusedParameter")
    @Composable
    operator fun invoke(
        it: ColumnScope,
    ) {
        // With no aircraft selected the sheet draws nothing, and the route state is only read once
        // details exist.
        val details = aircraftDetails.value ?: return
        AircraftDetailsSheetContent(
            details = details,
            route = flightRoute.value,
            onHideSheet = remember(scope, sheetState) {
                hideSheetAction(scope = scope, sheetState = sheetState)
            },
            onSnackbar = remember(model, scope, context) {
                showSnackbarAction(
                    viewModel = model,
                    scope = scope,
                    snackbarHost = snackbarHostState,
                    context = context
                )
            },
            onShowOnMap = remember(model) { model::showInSearch },
            onAddToWatchList = remember(model) { model::addWatch },
            onOpenUrl = remember(model) { model::onOpenUrl },
        )
    }
}
