/*
 * Builds the map tab and its map. NativeMapScreenHost puts a top bar over NativeMapScreen and
 * opens the options sheet on request. NativeMapScreen collects the view model's flows, remembers
 * the sizes, flags and callbacks the content shares, and starts the event collector, the sheet
 * restore and the area fit before it composes NativeMapScreenContent. MapHost wraps a MapView from
 * createMapView in an AndroidView and ties it to the lifecycle. When the map loads, MapHost adds
 * its camera, gesture, tap and credit listeners and then publishes the map. Effects keyed on that
 * map load the style, set the opening camera and run the halo frames, marks and follow. The
 * "current" holders are written on every composition, so listeners added once still reach the
 * latest callbacks and flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.common.units.LocalUnitFormatter
import eu.velrerio.apl.common.units.text
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.map.core.HistoryProgress
import eu.velrerio.apl.map.core.SelectedMotion
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.currentStateAsState
import eu.velrerio.apl.main.ui.update.rememberUpdateRequiredNotice
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapWatches
import android.content.Intent
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import eu.velrerio.apl.common.compose.SnackbarPresenter
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.maplibre.android.camera.CameraUpdateFactory
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.overlay.OverlaySpec
import eu.velrerio.apl.map.core.MapLabelField
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda4` as SliderKt_ExternalSyntheticLambda4
import androidx.compose.runtime.DisposableEffect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.LocalAccessibilityManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import eu.velrerio.apl.map.core.NativeMapStyle
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalWindowInfo
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.currentWatchAreaAvailability
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.airport.ui.flights.AirportSheetFlights
import eu.velrerio.apl.airport.ui.lookUpAirportDetails
import eu.velrerio.apl.watch.core.types.AircraftWatch
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Only createMapView's warning below logs under this tag.
 */
private val TAG = logTag("Map", "Screen")

/**
 * The map tab: the top bar over the first commit's screen body ([NativeMapScreenContent]: the map,
 * its rail, status and credits, the aircraft list beside it and the selection's sheet), and the
 * map's options while asked for from the rail.
 */
@Composable
fun NativeMapScreenHost(
    viewModel: NativeMapViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)

    // The remember keyed on the view model keeps one mapped flow across recompositions, so
    // collection does not restart on each pass. The top bar reads false, not pro, until the first
    // value arrives.
    val isPro by remember(viewModel) { viewModel.upgradeRepo.upgradeInfo.map { it.isPro } }
        .collectAsStateWithLifecycle(initialValue = false)
    // With zero content insets, the padding handed to the content holds only the top bar's size.
    // System bar insets are left to the content itself.
    Scaffold(
        topBar = {
            MapTopBar(
                isPro = isPro,
                tagline = viewModel.tagline,
                onUpgradeClick = { viewModel.goUpgrade() },
                onSettingsClick = { viewModel.navTo(DestinationSettingsIndex.INSTANCE, null, false) },
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        NativeMapScreen(viewModel, padding)
    }
    // The map's options while asked for from the rail.
    val shown = viewModel.state.collectAsStateWithLifecycle().value
    // The sheet needs both the flag and a collected state. While the view model has no state yet,
    // the sheet stays closed even when asked for. The flag's own MutableState is passed so the
    // sheet's close action can clear it.
    if (viewModel.showOptions.value && shown != null) OptionsSheet(viewModel, shown, viewModel.showOptions)
}

/**
 * [NativeMapScreenContent] under [padding], with the states it and the lambdas it builds read:
 * the view model's flows collected, and the sizes and flags the content writes remembered here.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NativeMapScreen(viewModel: NativeMapViewModel, padding: PaddingValues) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Keyed on the view model, so a new view model gets a controller with no ready map and no
    // pending move.
    val controller = remember(viewModel) { NativeMapController() }
    // The container width is in pixels, so the 840 dp line is scaled by the density. At density
    // 2.625, for example, the screen counts as wide from 2205 px.
    val isWide = LocalWindowInfo.current.containerSize.width >= 840 * density.density

    // The view model's events, acted on while the map tab shows by the first commit's handler
    // (NativeMapEventsCollector): the sheet's actions tell their result over the sheet, the rest
    // over the map.
    val snackbarHostState = remember { SnackbarHostState() }
    // A second host, separate from the map's, so messages about the sheet's actions can be shown
    // over the sheet.
    val sheetSnackbarHostState = remember { SnackbarHostState() }
    val selectionState = viewModel.selection.collectAsStateWithLifecycle()
    val historyLayout = remember { HistoryLayout() }
    val sheetRequests = remember { SheetRequests() }
    // Nothing in the view model asks for the location permission's answer.
    val locationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // The direction is copied into a remembered state on every composition. The event collector is
    // launched only once, so it must read the current direction, as fitHistory does when it
    // mirrors the rail's padding, and not the one it saw at launch.
    val layoutDirection = LocalLayoutDirection.current
    val currentLayoutDirection = remember { mutableStateOf(layoutDirection) }
    currentLayoutDirection.value = layoutDirection
    // Holds a job for the event collector. Both this and the hours state start empty, and nothing
    // in this function writes them.
    val followJump = remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
    val hoursState = remember { mutableStateOf<MapHistoryHoursUiState?>(null) }
    // checkNotNull throws IllegalStateException if the composition provides no accessibility
    // manager. The watch-added snackbar needs it for its timeout.
    val accessibilityManager = checkNotNull(LocalAccessibilityManager.current)

    val mapState = viewModel.state.collectAsStateWithLifecycle()
    // Rebuilt only when the collected state changes, and null while the view model has no state.
    val screenState = remember { derivedStateOf { mapState.value?.let(::ScreenState) } }
    val sidebarData = viewModel.sidebarData.collectAsStateWithLifecycle()
    val listControls = viewModel._listControls.collectAsStateWithLifecycle()
    val sidebarOpen by viewModel._isSidebarOpen.collectAsStateWithLifecycle()
    val isPanelOpen = remember { mutableStateOf(false) }
    // The sidebar flag is mirrored on every composition into a state the content is given.
    isPanelOpen.value = sidebarOpen
    val selection = selectionState.value
    val isRouteMode = selection is NativeMapViewModel.Selected.Airport
    // The hex is null unless an aircraft is selected. That covers no selection and an airport
    // selection.
    val hex = (selection as? NativeMapViewModel.Selected.Aircraft)?.hex

    // The camera of the last rest, the opening one until then.
    val initialCamera = viewModel._initialCamera.collectAsStateWithLifecycle()
    val cameraIdle = viewModel.cameraIdle.collectAsStateWithLifecycle()
    // After the first rest the idle pair's camera wins. Until then the opening camera is used.
    val camera = remember { derivedStateOf { cameraIdle.value?.second ?: initialCamera.value } }

    // The aircraft sheet's list opens at its top for each aircraft selected.
    val aircraftListState = rememberLazyListState()
    // Restarts only when the hex changes. Selecting the same aircraft again does not scroll, and a
    // null hex does nothing.
    LaunchedEffect(hex) { if (hex != null) scrollSheetList(0, aircraftListState) }

    // The selected aircraft's details and route, and the selected airport with its flights.
    // The state's details (partial ones too), replaced by the frame's live ones of the same aircraft.
    val liveDetails = remember(viewModel) { viewModel.selectedAircraftDetails }
        .collectAsStateWithLifecycle(initialValue = null)
    val aircraftDetails = remember {
        // derivedStateOf reruns the lambda whenever either state it reads changes. Both collected
        // states are cast to MutableState for the lambda's constructor.
        derivedStateOf { NativeMapScreenLambda29(mapState as MutableState<*>, liveDetails as MutableState<*>, 1)() as MapAircraftDetails? }
    }
    // Built once per view model, so recomposition does not make a new flow and restart collection.
    val routeDisplay = remember(viewModel) { viewModel.routeDisplay() }.collectAsStateWithLifecycle(initialValue = null)
    // A partial airport is looked up while its sheet shows what the selection tells.
    val airportDetails = produceState<AirportDetailsState?>(null, selection) {
        val shown = viewModel.selectedAirport
        value = shown
        // Only a partial target is looked up. A full target, or no airport at all, keeps the first
        // value and ends here.
        val partial = shown?.target as? AirportTarget.Partial ?: return@produceState
        // The copy flagged as looking up is shown until the repository answers. The answer then
        // replaces it.
        value = shown.copy(lookingUp = true)
        value = lookUpAirportDetails(partial, viewModel.airportRepo)
    }
    val lastAirportDetails = remember { mutableStateOf<AirportDetailsState?>(null) }
    LaunchedEffect(airportDetails.value) { AirportDetailsCollector(lastAirportDetails).emit(airportDetails.value) }
    // The airport's live flights, kept in step with the shown airport while the map tab shows.
    val flights = viewModel.airportSheetFlights
    // Visible while this screen is composed. Hidden again when it leaves, or when a different
    // flights object arrives: the old onDispose runs before the new effect starts.
    DisposableEffect(flights) {
        flights.setVisible(true)
        onDispose { flights.setVisible(false) }
    }
    LaunchedEffect(airportDetails.value) {
        // The view model's airport sheet value is written before sync is called, on every new
        // details value, null included.
        viewModel._airportSheet.value = airportDetails.value
        flights.sync()
    }
    val flightsState = flights.state.collectAsStateWithLifecycle()
    // A null flights state reads as NoList.
    val airportFlights = remember { derivedStateOf { flightsState.value ?: AirportFlightsUiState.NoList } }
    val lastAirportFlights = remember { mutableStateOf<AirportFlightsUiState>(AirportFlightsUiState.NoList) }
    // Only non-null states are kept, so the last flights shown outlive a state that goes back to
    // null.
    LaunchedEffect(flightsState.value) { flightsState.value?.let { lastAirportFlights.value = it } }
    // Rebuilt only for a new flights object. Each action forwards to flights, except the last,
    // which selects an aircraft by its code through the view model. showMore gets the section
    // kind's direction, not the kind itself.
    val flightsActions = remember(flights) {
        AirportFlightsActions(
            { flights.showFlights() },
            { flights.refresh() },
            { flights.retry() },
            { flights.reload() },
            { kind: AirportFlightsDisplay.SectionKind -> flights.showMore(kind.direction) },
            { kind: AirportFlightsDisplay.SectionKind -> flights.selectSection(kind) },
            { code: String -> viewModel.selectAircraftByIcao(code) },
        )
    }
    val watchAvailability = remember(viewModel) {
        // combine's two values are ignored. Each emission of either state reads the availability
        // afresh from both repositories.
        combine(viewModel.accessRepo.state, viewModel.sessionManager.state) { _, _ ->
            currentWatchAreaAvailability(viewModel.accessRepo, viewModel.sessionManager)
        }
    }.collectAsStateWithLifecycle(currentWatchAreaAvailability(viewModel.accessRepo, viewModel.sessionManager))
    val watches = remember(viewModel) { viewModel.watchRepo.watches }.collectAsStateWithLifecycle(initialValue = emptyList())
    val watchedHexes = remember {
        derivedStateOf {
            // Hexes are trimmed and uppercased with Locale.ROOT, so " abc123" and "ABC123" meet as
            // one entry, whatever the device's language. The set drops duplicate watches of the
            // same aircraft.
            watches.value.filterIsInstance<AircraftWatch>().map { it.specific.hexCode.trim().uppercase(Locale.ROOT) }.toSet()
        }
    }
    // Recomputed only when the watch list changes.
    val mapWatches = remember { derivedStateOf { MapWatches.from(watches.value) } }
    val aircraftShapes = produceState<AircraftShapes?>(null, viewModel) {
        // Loaded once per view model. Any failure leaves the shapes null, and MapHost then renders
        // no shape images.
        value = runCatching { viewModel.aircraftShapesRepo.shapes() }.getOrNull()
    }

    // A history replay puts the map on its own: no list pane, no sheet actions, no drag.
    val replay = viewModel.mapFrames.replay.collectAsStateWithLifecycle()
    // True for as long as a replay exists, whether or not its view has been built yet.
    val historyMode = remember { derivedStateOf { replay.value != null } }
    val historyView = remember(viewModel) { viewModel.historyView() }.collectAsStateWithLifecycle(initialValue = null)
    // Follows the built history view, not the replay itself.
    val historyVisible = remember { derivedStateOf { historyView.value != null } }
    val detailsLoading = remember {
        // Reads false while the view model has no state.
        derivedStateOf { mapState.value?.detailsLoading == true }
    }
    val showsAirportDetails = remember { derivedStateOf { selectionState.value is NativeMapViewModel.Selected.Airport } }
    val showsAircraft = remember { derivedStateOf { selectionState.value is NativeMapViewModel.Selected.Aircraft } }

    // The area draft on the map, and the radius stops its editor offers.
    val areaDraft = remember { mutableStateOf<NativeMapViewModel.AreaDraft?>(null) }
    // The collected draft is copied on every composition into a remembered state. That lets the
    // area fit, launched only per session, read the current draft.
    areaDraft.value = viewModel._areaDraft.collectAsStateWithLifecycle().value
    // 250 km stands in until the creator's flow emits. The stops are recomputed only when the
    // maximum changes.
    val maxRadiusKm by viewModel.locationWatchCreator.maxRadiusKm.collectAsStateWithLifecycle(initialValue = 250)
    val radiusStops = remember(maxRadiusKm) { areaRadiusStops(maxRadiusKm) }
    // Null while there is no draft.
    val areaRadius = areaDraft.value?.shownRadius(radiusStops)

    // The sheet shows while something is selected, at the height its content reports.
    val sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
    val scaffoldState = rememberBottomSheetScaffoldState(sheetState)
    // The cast holds because mutableIntStateOf returns this parcelable state type, which the
    // collector and the content are declared to take.
    val sheetContentHeight = remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState
    // Launched once per view model, and collect runs until the effect leaves composition, so
    // events are handled only while the map tab shows. Plain values such as density and context
    // are captured at launch. Only the states passed in show later changes.
    LaunchedEffect(viewModel) {
        NativeMapEventsCollector(
            viewModel, locationPermissionLauncher, scope, SnackbarPresenter(sheetSnackbarHostState, scope),
            sheetRequests, historyLayout, controller, density, context, sheetSnackbarHostState, snackbarHostState,
            sheetState, currentLayoutDirection, followJump, sheetContentHeight, hoursState, accessibilityManager,
        ).collect(this)
    }
    // The first commit's sheet restore: no selection hides the sheet and forgets the details it
    // showed last; a new one opens it partly.
    val lastAircraftDetails = remember { mutableStateOf<FlightModel?>(null) }
    // Runs once for this composition's lifetime.
    LaunchedEffect(Unit) { syncLastDetails(0, aircraftDetails, lastAircraftDetails) }
    val restoreExpanded: MutableState<Boolean?> = remember { mutableStateOf(null) }
    // Restarts on each new selection, cancelling a restore still running. The false argument is
    // passed in every case.
    LaunchedEffect(selection) {
        restoreSheetAfterSelection(
            selection, sheetState, false, sheetRequests, lastAircraftDetails, lastAirportDetails, restoreExpanded,
        )
    }

    // The first commit's area fit: once per draft, the camera fits the draft's ring above the
    // editor's covered height ([areaCoveredPx], which the content's editor writes).
    val areaCoveredPx = remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState
    // Starts at -1L, before any draft has been fitted.
    val areaFitSession = remember { mutableLongStateOf(-1L) }
    val currentAreaStops = remember { mutableStateOf(radiusStops) }
    // Mirrored on every composition so the fit launched for a session reads the current stops.
    currentAreaStops.value = radiusStops
    // Restarts for each new draft session, and also when the draft goes away and the key becomes
    // null.
    LaunchedEffect(areaDraft.value?.session) {
        fitAreaToSheet(density, historyLayout, controller, areaDraft, areaFitSession, sheetState, areaCoveredPx, currentAreaStops)
    }

    val updateNotice = rememberUpdateRequiredNotice()
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // The arguments are positional and must keep the callee's order, since many share a type. The
    // sheet height passed is 0 while nothing is selected. The freshly remembered states here are
    // owned by this call site and reset only when it leaves composition.
    val content = NativeMapScreenContent(
        sheetState,
        isWide,
        density,
        hex,
        isRouteMode,
        sidebarOpen && !isWide,
        updateNotice != null,
        historyLayout,
        viewModel,
        sidebarData,
        remember { mutableStateOf(false) },
        isPanelOpen,
        historyMode,
        showsAircraft,
        areaDraft,
        remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState,
        screenState,
        remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState,
        selection,
        scaffoldState,
        rememberLazyListState(),
        aircraftListState,
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 23) },
        airportDetails,
        snackbarHostState,
        if (selection != null) sheetContentHeight.intValue else 0,
        watchAvailability,
        airportFlights,
        sheetContentHeight,
        flightsActions,
        aircraftDetails,
        mapState,
        routeDisplay,
        scope,
        remember(viewModel) {
            { code: String ->
                val ref = AirportRef(icao = code, iata = null, name = null, countryName = null, latitude = null, longitude = null)
                // A code alone makes a partial reference, with every other field null. Selecting
                // it restarts produceState above, which then looks the airport up.
                viewModel.setSelection(NativeMapViewModel.Selected.Airport(AirportTarget.Partial(ref)))
            }
        },
        showsAirportDetails,
        lastAirportDetails,
        lastAirportFlights,
        detailsLoading,
        watchedHexes,
        remember { mutableStateOf<List<String>?>(null) },
        controller,
        sheetSnackbarHostState,
        areaCoveredPx,
        isSystemInDarkTheme(),
        LocalView.current,
        camera,
        aircraftShapes,
        mapWatches,
        remember { mutableStateOf<List<AircraftState>?>(null) },
        areaRadius,
        remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState,
        remember { mutableIntStateOf(0) } as ParcelableSnapshotMutableIntState,
        historyVisible,
        !isWide,
        remember { mutableStateOf(false) },
        radiusStops,
        remember { mutableStateOf<Long?>(null) },
        listControls,
        updateNotice,
        remember { mutableStateOf<String?>(null) },
        lifecycleState,
        remember { mutableStateOf(true) },
        remember { mutableStateOf(MapOverlayMode.DOCK.ordinal) },
    )
    // The content lambda runs with this screen's padding and the current composer. The 0 changed
    // mask marks no argument as unchanged.
    content(padding, currentComposer, 0)
}

/** [MapOptionsSheet] of [state]'s toggles and overlays, with the first commit's actions on [viewModel]. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun OptionsSheet(viewModel: NativeMapViewModel, state: NativeMapViewModel.State, show: MutableState<Boolean>) {
    // This id's lambda takes an overlay id, so the sheet's overlay callback below unwraps each
    // overlay to its id.
    val onOverlayId = remember(viewModel) { NativeMapScreenLambda26(viewModel, 3) }
    // All lambdas are remembered per view model. The show state is the view model's own, so it
    // never needs a rebuild. The last action only clears show and closes the sheet.
    MapOptionsSheet(
        state.toggles,
        state.overlays,
        remember(viewModel) { NativeMapScreenLambda26(viewModel, 2) } as (MapLabelField) -> Unit,
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 15) },
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 16) },
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 17) },
        { overlay -> onOverlayId(overlay.id) },
        remember(viewModel) { NativeMapScreenLambda52(viewModel, show, 0) } as () -> Unit,
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 18) },
        remember(viewModel) { NativeMapScreenLambda52(viewModel, show, 1) } as () -> Unit,
        remember(viewModel) { NativeMapScreenLambda52(viewModel, show, 2) } as () -> Unit,
        { show.value = false },
    )
}


/**
 * [NativeMapView] where MapLibre's renderer is there: [mapView] kept in step with the lifecycle
 * (the written observer, [MapMemoryCallbacks], [NativeMapViewDisposeEffect]) and run by the first
 * commit's pieces: [loadMapStyle] loads [styleUrl] with this app's images, sources and layers and
 * reports its credits ([NativeMapViewLambda9] again on each source change); the camera listeners
 * report its rests to [onCameraIdle] ([CameraIdleReportListener], [CameraSettledListener],
 * [MapResizeListener]) and track a finger's move ([CameraMoveStartedListener],
 * [CameraDidChangeGestureListener], [CameraIdleResetListener], [MapAircraftTouchHandler],
 * [MapAircraftTapHandler]); a touch marks the credits seen ([NativeMapTouchListener]);
 * [updateHaloLayers] sizes each style's halos and runs its frames ([NativeMapViewSync]:
 * [applyFrame] writes each frame, again when the controller hides an aircraft; the frame loop
 * glides the selected aircraft and, with [follow], keeps it in view above [creditsBottom] under
 * its [FollowedMarkOverlay]); the other marks follow their arguments ([drawMarks],
 * [applyPinnedLayerFilter]); a tap selects the aircraft or airport under it ([tapPick]), a long
 * press goes to [onMapLongPressed].
 */
@Composable
internal fun MapHost(
    mapView: MapView,
    controller: NativeMapController,
    styleUrl: String?,
    camera: MapOptions.Camera,
    frames: Flow<MapAircraftProvider.Frame>,
    shapes: AircraftShapes?,
    labelFields: MapLabelFields?,
    militaryHighlight: Boolean,
    watches: MapWatches?,
    pinned: List<String>,
    follow: Boolean,
    creditsBottom: () -> Int,
    myLocation: Pair<Double, Double>?,
    lastSeenMark: NativeMapViewModel.LastSeenMark?,
    airportTarget: AirportTarget?,
    circle: AreaCircle?,
    overlays: List<OverlaySpec>,
    onCameraIdle: (MapViewport, MapOptions.Camera) -> Unit,
    onAircraftTapped: (String) -> Unit,
    onAirportTapped: (AirportRef) -> Unit,
    onMapTapped: () -> Unit,
    onMapLongPressed: (Double, Double) -> Unit,
    onCredits: (String?, List<String>) -> Unit,
    onCreditsSeen: () -> Unit,
    modifier: Modifier,
) {
    // Held per map view. setMap writes it, which restarts every effect below keyed on the map.
    var map by remember(mapView) { mutableStateOf<MapLibreMap?>(null) }
    val setMap: (MapLibreMap?) -> Unit = { map = it }
    val styleState = remember(mapView) { mutableStateOf<Style?>(null) }
    val loadedStyleUrl = remember(mapView) { mutableStateOf<String?>(null) }
    val reportedCredits = remember(mapView) { ReportedCredits() }
    val appliedOverlays = remember(mapView) { AppliedOverlays() }
    // Read only when the map first arrives. Later camera arguments don't move a map that is
    // already shown.
    val initialCamera = camera
    // These holders are rewritten on every composition, so the listeners added once in getMapAsync
    // always call the newest callbacks.
    val currentOnCameraIdle = remember { mutableStateOf(onCameraIdle) }.apply { value = onCameraIdle }
    val currentOnCredits = remember { mutableStateOf<((List<MapReference>) -> Unit)?>(null) }
    // A new lambda on each pass binds the current style URL to the credits it reports.
    currentOnCredits.value = { credits -> onCredits(styleUrl, credits) }
    val currentOnCreditsSeen = remember { mutableStateOf(onCreditsSeen) }.apply { value = onCreditsSeen }
    val currentFollowInset = remember { mutableStateOf(creditsBottom) }.apply { value = creditsBottom }
    val onLongPress by rememberUpdatedState(onMapLongPressed)
    // The click listener added once calls the latest lambda, which reads the current airport
    // target and tap callbacks.
    val onTap by rememberUpdatedState { picked: org.maplibre.geojson.Feature? ->
        onTapped(picked, airportTarget, onAircraftTapped, onAirportTapped, onMapTapped)
    }
    val fetchState = remember(mapView) { mutableStateOf<FetchResult?>(null) }
    val gestureMoving = remember(mapView) { mutableStateOf(false) }
    val touching = remember(mapView) { mutableStateOf(false) }
    // Keyed on the map view, so a new view starts with fresh follow, motion, fade, mark, progress
    // and silhouette state.
    val followed = remember(mapView) { Followed() }
    // What the halo loop (updateHaloLayers, NativeMapViewSync and its frame loop) shares.
    val motion = remember(mapView) { SelectedMotion() }
    val moving = remember(mapView) { MutableStateFlow(false) }
    val fadeStates = remember(mapView) { FadeStates() }
    val followedMark = remember(mapView) { mutableStateOf<FollowedMark?>(null) }
    val historyProgress = remember(mapView) { HistoryProgress() }
    val silhouettes = remember(mapView) { HashMap<String, ImageBitmap>() }
    // Written further down on every composition and read by the halo loop.
    val currentFollow = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The raw scale factor, used for the tap's reach and for rendering shape images.
    val density = LocalDensity.current.density

    // The overlays turned on, put on each style below the app's layers, their sources left out of
    // the style's credits.
    LaunchedEffect(overlays, styleState.value) {
        applyOverlays(overlays, appliedOverlays, styleState, reportedCredits, loadedStyleUrl, currentOnCredits)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // A new lifecycle owner removes the old observer and registers a fresh one. When the observer
    // is added, the lifecycle replays the events up to its current state, so a map added while
    // resumed gets onStart and then onResume at once.
    DisposableEffect(mapView, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                else -> Unit
            }
        }
        // The memory callbacks and the observer are both handed to the dispose effect below.
        val memory = MapMemoryCallbacks(mapView)
        lifecycleOwner.lifecycle.addObserver(observer)
        context.registerComponentCallbacks(memory)
        mapView.setOnTouchListener(NativeMapTouchListener(currentOnCreditsSeen))
        // The callback runs once, when the map is ready. Everything it adds is bound to that map
        // object.
        mapView.getMapAsync { loaded ->
            // The camera's rests: reported at most once a REPORT_INTERVAL, the last one after it.
            val idleJob = Ref.ObjectRef<Job?>()
            val lastReportAt = Ref.ObjectRef<Long?>()
            val trailingReport = Ref.ObjectRef<Job?>()
            val reported = Ref.ObjectRef<ViewRect?>()
            loaded.addOnCameraIdleListener(
                CameraIdleReportListener(currentOnCameraIdle, idleJob, lastReportAt, trailingReport, reported, scope, loaded),
            )
            // A camera that settles, or a map resized, without an idle event.
            val settleJob = Ref.ObjectRef<Job?>()
            val resizeJob = Ref.ObjectRef<Job?>()
            // The settle and resize listeners share the last settled position and write their
            // results into fetchState.
            val settledLatitude = Ref.ObjectRef<Double?>()
            val settledLongitude = Ref.ObjectRef<Double?>()
            mapView.addOnCameraDidChangeListener(
                CameraSettledListener(fetchState, settleJob, trailingReport, settledLatitude, settledLongitude, scope, loaded),
            )
            mapView.addOnLayoutChangeListener(
                MapResizeListener(fetchState, resizeJob, trailingReport, settledLatitude, settledLongitude, scope, loaded),
            )
            // A finger's move of the map, from its start to the camera's rest.
            val gesture = MapGesture()
            val gestureJob = Ref.ObjectRef<Job?>()
            loaded.addOnCameraMoveStartedListener(CameraMoveStartedListener(gesture, gestureMoving))
            mapView.addOnCameraDidChangeListener(CameraDidChangeGestureListener(gesture, gestureJob, scope, gestureMoving))
            loaded.addOnCameraIdleListener(CameraIdleResetListener(gestureJob, gesture, gestureMoving))
            // Credits again when a source other than this app's changes.
            val credits = NativeMapViewLambda9(styleState, loadedStyleUrl, currentOnCredits, appliedOverlays, reportedCredits)
            // Every source change goes to the credits lambda, which gets the changed id.
            mapView.addOnSourceChangedListener { id -> credits.onSourceChangedListener(id) }
            // The layout listener gets the controller and the loaded map. requestLayout asks for a
            // fresh layout pass, so the listener is called without waiting for a size change.
            mapView.addOnLayoutChangeListener(MapLayoutChangeListener(controller, loaded))
            mapView.requestLayout()
            loaded.addOnMapClickListener { point ->
                val at = loaded.projection.toScreenLocation(point)
                // Half the side of a square around the tap, in pixels: 24 dp. At density 3 that is
                // 72 px, giving a 144 px square that is queried on the tap layers.
                val reach = 24 * density
                val hits = loaded.queryRenderedFeatures(RectF(at.x - reach, at.y - reach, at.x + reach, at.y + reach), *TAP_LAYERS)
                // tapPick gets the hits, the tap's screen point and a projector from a feature's
                // position to a screen offset.
                onTap(tapPick(hits, Offset(at.x, at.y)) { p ->
                    loaded.projection.toScreenLocation(LatLng(p.latitude(), p.longitude())).let { Offset(it.x, it.y) }
                })
                // Returning true marks the click as handled.
                true
            }
            loaded.addOnMapLongClickListener { point ->
                onLongPress(point.latitude, point.longitude)
                // The long press is likewise handled here and goes no further.
                true
            }
            // Published only after all listeners are in place, so effects keyed on the map start
            // with them already active.
            setMap(loaded)
        }
        onDispose {
            // Clearing the map and the style first makes the keyed effects restart and return
            // early, before the view's own teardown runs.
            setMap(null)
            styleState.value = null
            mapView.setOnTouchListener(null)
            NativeMapViewDisposeEffect(context, memory, lifecycleOwner, observer, mapView, controller).dispose()
        }
    }

    // Runs once per map. It places the camera at once, without animation.
    LaunchedEffect(map) {
        val loaded = map ?: return@LaunchedEffect
        val camera = initialCamera
        loaded.cameraPosition = CameraPosition.Builder()
            .target(LatLng(camera.lat, camera.lon))
            .zoom(camera.zoom)
            .build()
    }

    // The style follows the setting: loaded with this app's images, sources and layers.
    LaunchedEffect(map, styleUrl) {
        // Nothing is loaded until both a map and a URL exist. A changed URL loads the style again.
        val loaded = map ?: return@LaunchedEffect
        val url = styleUrl ?: return@LaunchedEffect
        loadMapStyle(
            url, mapView, loaded, context, GENERIC_REACH, loadedStyleUrl, styleState, reportedCredits,
            appliedOverlays, currentOnCredits, currentOnCameraIdle,
        )
    }
    // Positions found by the settle and resize listeners are reported through the same callback as
    // idle rests.
    LaunchedEffect(fetchState.value) {
        val fetched = fetchState.value ?: return@LaunchedEffect
        currentOnCameraIdle.value(fetched.viewport, fetched.camera)
    }

    // The aircraft shapes, drawn once per catalogue (updateHaloLayers adds them to each style).
    val style = styleState.value
    val shapeImages = remember(mapView) { mutableStateOf<ShapeImages?>(null) }
    // Rendered on the Default dispatcher, off the main thread. A null catalogue keeps the images
    // already rendered.
    LaunchedEffect(shapes) {
        val catalogue = shapes ?: return@LaunchedEffect
        shapeImages.value = withContext(Dispatchers.Default) { renderShapeImages(catalogue, density) }
    }

    val formatter = LocalUnitFormatter.current
    val resources = context.resources
    val ground = stringResource(R.string.units_altitude_ground_label)
    // Rebuilt when the fields, the formatter or the ground label change. Missing fields default to
    // all four off, and knots are widened to Double for the formatter.
    val labelText = remember(labelFields, formatter, ground) {
        MapLabelText(
            labelFields ?: MapLabelFields(false, false, false, false),
            { feet -> text(formatter.altitude(feet), resources) },
            ground,
            { knots -> text(formatter.speed(knots.toDouble()), resources) },
        )
    }
    // Holders read by the halo loop, refreshed on every composition.
    val currentLabelText = remember { mutableStateOf(labelText) }.apply { value = labelText }
    val currentMilitaryHighlight = remember { mutableStateOf(militaryHighlight) }.apply { value = militaryHighlight }
    val currentWatches = remember { mutableStateOf(watches) }.apply { value = watches }
    // Decoded once per context. The !! throws if the drawable can't be loaded.
    val militaryBadge = remember(context) {
        ContextCompat.getDrawable(context, R.drawable.ic_map_military_badge)!!.toBitmap().asImageBitmap()
    }
    val watchBadge = remember(context) {
        ContextCompat.getDrawable(context, R.drawable.ic_map_watch_badge)!!.toBitmap().asImageBitmap()
    }
    // Each style's halo sizing, then its frames: the aircraft written, the selected one moved and
    // followed, while the screen is started.
    val shownFrames = remember(frames, controller) { frames.combine(controller.hidden) { frame, _ -> frame } }
    // The frames given to the halo loop are combined with the controller's hidden flow. Hiding an
    // aircraft re-emits the latest frame at once rather than waiting for the next one. The loop
    // restarts on a new map, style or set of shape images.
    LaunchedEffect(map, style, shapeImages.value) {
        updateHaloLayers(
            map, shapes, GENERIC_REACH, fadeStates, lifecycleOwner, styleState, shapeImages, motion, moving, shownFrames,
            followedMark, historyProgress, followed, controller, currentFollow, currentFollowInset, silhouettes,
            density, militaryBadge, watchBadge, context, currentLabelText, currentMilitaryHighlight, currentWatches,
            mapView,
        )
    }
    // Nothing is drawn until a style exists. Any change of location, last-seen mark, airport or
    // circle redraws the marks.
    LaunchedEffect(style, myLocation, lastSeenMark, airportTarget, circle) {
        drawMarks(style ?: return@LaunchedEffect, myLocation, lastSeenMark, airportTarget, circle)
    }
    // Runs again on a new style or a new pinned list.
    LaunchedEffect(style, pinned) { applyPinnedLayerFilter(pinned, styleState) }

    // Follow: the selected aircraft kept in view (the frame loop moves the camera with it), unless
    // a finger is on the map or moves it.
    currentFollow.value = follow && !gestureMoving.value && !touching.value
    LaunchedEffect(follow, gestureMoving.value, touching.value) {
        // While a finger is down or a gesture runs, nothing is launched. The effect runs again
        // once both flags clear.
        if (!gestureMoving.value && !touching.value) NativeMapViewSuspend(0, controller, follow, currentFollowInset, followed)(this)
    }

    Box(modifier) {
        // Both pointer handlers are keyed on the touching state they write, and the follow at 1081
        // reads it.
        AndroidView(
            factory = { mapView },
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(touching, MapAircraftTouchHandler(touching))
                .pointerInput(touching, MapAircraftTapHandler(touching)),
        )
        // Drawn in the same box, over the map view.
        FollowedMarkOverlay(followedMark, Modifier.fillMaxSize())
    }
}

/** A map view started on [context], or null where MapLibre's native renderer isn't there. */
internal fun createMapView(context: Context): MapView? =
    try {
        // MapLibre is initialised before the view is built. onCreate gets no saved state.
        MapLibre.getInstance(context)
        MapView(context).also { it.onCreate(null) }
    } catch (e: LinkageError) {
        log(TAG, WARN) { "Map view unavailable: ${e.asLog()}" }
        // Callers get null and must manage without a map view.
        null
    }
