package eu.velrerio.apl.map.ui

import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapWatches
import kotlinx.coroutines.CoroutineScope

/**
 * [NativeMapScreenKt$$ExternalSyntheticLambda72] from the states as [NativeMapScreenContent] holds
 * them (star-projected).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal fun `NativeMapScreenKt$$ExternalSyntheticLambda72`(
    isDark: Boolean,
    model: NativeMapViewModel,
    airportDetails: State<*>,
    controller: NativeMapController,
    insets: WindowInsets,
    density: Density,
    hasSheetOffset: Boolean,
    sideInset: Int,
    layout: HistoryLayout,
    view: View,
    modifier: Modifier,
    camera: State<*>,
    screenState: State<*>,
    aircraftShapes: State<*>,
    mapWatches: State<*>,
    isHidden: State<*>,
    watchedAircraft: State<*>,
    areaDraft: MutableState<*>,
    areaRadius: Float?,
    creditsState: MutableIntState,
    sheetState: SheetState,
    railOffset: MutableIntState,
    topOffset: MutableIntState,
    statusBarSpace: Int,
    imeOffset: MutableIntState,
    historyVisible: State<*>,
    isCompact: Boolean,
    isTracking: Boolean,
    isLoading: MutableState<*>,
    isRailExpanded: MutableState<*>,
    isBlocked: Boolean,
    areaPoints: List<*>,
    mapStatus: State<*>,
    scope: CoroutineScope,
    capState: MutableState<*>,
    dismissAction: State<*>,
    snackbarHostState: SnackbarHostState,
    updateNotice: UpdateRequiredNotice?,
    statusText: State<*>,
    lifecycleState: State<*>,
    isMapInteractive: MutableState<*>,
    areaBand: MutableState<*>,
) = `NativeMapScreenKt$$ExternalSyntheticLambda72`(
    isDark, model, airportDetails as State<AirportDetailsState?>, controller, insets, density, hasSheetOffset,
    sideInset, layout, view, modifier, camera as State<MapOptions.Camera?>, screenState as State<ScreenState?>,
    aircraftShapes as State<AircraftShapes?>, mapWatches as State<MapWatches?>, isHidden as State<Boolean>,
    watchedAircraft as State<List<AircraftState>?>, areaDraft as MutableState<NativeMapViewModel.AreaDraft?>,
    areaRadius, creditsState, sheetState, railOffset, topOffset, statusBarSpace, imeOffset,
    historyVisible as State<Boolean>, isCompact, isTracking, isLoading as MutableState<Boolean>,
    isRailExpanded as MutableState<Boolean>, isBlocked, areaPoints as List<AreaPoint>, mapStatus as State<MapStatus>,
    scope, capState as MutableState<Long?>, dismissAction as State<Action?>, snackbarHostState, updateNotice,
    statusText as State<String?>, lifecycleState as State<androidx.lifecycle.Lifecycle.State>,
    isMapInteractive as MutableState<Boolean>, areaBand as MutableState<Int>,
)
