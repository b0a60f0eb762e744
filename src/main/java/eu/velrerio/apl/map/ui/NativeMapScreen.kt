package eu.velrerio.apl.map.ui

import android.content.Context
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
import eu.velrerio.apl.map.core.MapLabelField
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda4` as SliderKt_ExternalSyntheticLambda4
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import org.maplibre.android.style.layers.CircleLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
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

private val TAG = logTag("Map", "Screen")

private const val AIRCRAFT_SOURCE = "apl-aircraft"
private const val AIRCRAFT_LAYER = "apl-aircraft-dots"

/**
 * The map tab: MapLibre's map view with the view model's frames drawn on it, its camera rests
 * reported back (they decide which aircraft the live feed sends). Where the map view can't be made
 * (no native renderer), [NativeMapView]'s stand-in box and the map's credit take its place.
 */
@Composable
fun NativeMapScreenHost(
    viewModel: NativeMapViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)

    val context = LocalContext.current
    val mapView = remember(viewModel) { createMapView(context) }
    val isDark = isSystemInDarkTheme()
    var map by remember(mapView) { mutableStateOf<MapLibreMap?>(null) }
    var style by remember(mapView) { mutableStateOf<Style?>(null) }

    val isPro by remember(viewModel) { viewModel.upgradeRepo.upgradeInfo.map { it.isPro } }
        .collectAsStateWithLifecycle(initialValue = false)
    val controller = remember(viewModel) { NativeMapController() }
    // The view model's events, acted on while the map tab shows; their snackbars show over the map.
    val snackbarHostState = remember { SnackbarHostState() }
    val eventScope = rememberCoroutineScope()
    LaunchedEffect(viewModel) {
        val presenter = SnackbarPresenter(snackbarHostState, eventScope)
        viewModel.events.receiveAsFlow().collect { onMapEvent(it, viewModel, controller, presenter, context) }
    }
    val selection by viewModel.selection.collectAsStateWithLifecycle()
    val showOptions = remember { mutableStateOf(false) }
    val mapHeight = remember { mutableIntStateOf(0) }
    val aircraftListState = rememberLazyListState()
    Column(Modifier.fillMaxSize()) {
        MapTopBar(
            isPro = isPro,
            tagline = viewModel.tagline,
            onUpgradeClick = { viewModel.goUpgrade() },
            onSettingsClick = { viewModel.navTo(DestinationSettingsIndex.INSTANCE, null, false) },
        )
        Box(Modifier.weight(1f).fillMaxWidth().onSizeChanged { mapHeight.intValue = it.height }) {
            if (mapView == null) {
                // The first commit's map in its stand-in form, at the camera of the last rest (the
                // opening one until then): its taps and long presses reach the view model, and it
                // reports the map's credit.
                val initialCamera by viewModel._initialCamera.collectAsStateWithLifecycle()
                val cameraIdle by viewModel.cameraIdle.collectAsStateWithLifecycle()
                val shownState by viewModel.state.collectAsStateWithLifecycle()
                var credits by remember { mutableStateOf<Pair<String?, List<String>>>(null to emptyList()) }
                (cameraIdle?.second ?: initialCamera)?.let { camera ->
                    val toggles = shownState?.toggles
                    NativeMapView(
                        controller,
                        shownState?.style?.styleUrl(isDark),
                        camera,
                        viewModel.frames,
                        null,
                        toggles?.labelFields,
                        toggles?.militaryHighlight == true,
                        null,
                        shownState?.pinned.orEmpty(),
                        toggles?.follow == true,
                        { 0 },
                        shownState?.myLocation,
                        shownState?.lastSeenMark,
                        null,
                        emptyList(),
                        null,
                        shownState?.overlaySpecs.orEmpty(),
                        viewModel::onCameraIdle,
                        viewModel::onAircraftTapped,
                        viewModel::onAirportTapped,
                        viewModel::onMapTapped,
                        viewModel::onMapLongPressed,
                        { text, links -> credits = text to links },
                        SeenMapCredits.process::markDisplayedSeen,
                        Modifier.fillMaxSize(),
                    )
                }
                MapCredit(
                    credits.first,
                    credits.second,
                    null,
                    // Shown where it fits in the map's height, as the map view's credits are.
                    true,
                    isDark,
                    with(LocalDensity.current) { mapHeight.intValue.toDp() },
                    viewModel::onOpenUrl,
                    Modifier.align(Alignment.BottomStart).padding(8.dp),
                    null,
                )
            } else {
                MapHost(viewModel, mapView, map, style, isDark, controller, { map = it }, { style = it })
            }
            // The control rail and the aircraft list over the map.
            val screen by viewModel.state.collectAsStateWithLifecycle()
            val sidebarOpen by viewModel._isSidebarOpen.collectAsStateWithLifecycle()
            MapControlRail(
                isLocationActive = screen?.myLocation != null,
                isFilterActive = sidebarOpen,
                showSearch = false,
                onSearchClick = {},
                onRefreshClick = null,
                onFilterClick = remember(viewModel) { NativeMapScreenLambda14(viewModel, 1) },
                onLocationClick = { viewModel.centerOnUser() },
                onLayersClick = { showOptions.value = true },
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
                onArClick = remember(viewModel) { NativeMapScreenLambda14(viewModel, 2) },
            )
            MapList(viewModel, sidebarOpen, screen, Modifier.align(Alignment.TopEnd))
            // The history's bars while one is open, and the floating actions of a selected aircraft.
            val historyView by remember(viewModel) { viewModel.historyView() }.collectAsStateWithLifecycle(initialValue = null)
            historyView?.let { view ->
                val layout = remember { HistoryLayout() }
                NativeMapScreenHistoryLambda(viewModel, layout).invoke(this, view, currentComposer, 0)
                HistoryScrubber(viewModel, Modifier.align(Alignment.BottomCenter).padding(12.dp).fillMaxWidth())
            }
            val selected = selection as? NativeMapViewModel.Selected.Aircraft
            val history = screen?.historyAction
            if (selected != null && history != null && historyView == null) {
                SelectionActions(viewModel, selected.hex, history, screen?.isPro, mapHeight, aircraftListState)
            }
            // The area editor over the map while an area draft is placed.
            val areaDraft by viewModel._areaDraft.collectAsStateWithLifecycle()
            areaDraft?.let { AreaEditor(viewModel, it, Modifier.align(Alignment.BottomCenter).padding(12.dp)) }
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }
        // The map's options while asked for from the rail.
        val shown = viewModel.state.collectAsStateWithLifecycle().value
        if (showOptions.value && shown != null) OptionsSheet(viewModel, shown, showOptions)
        // The sheet of the selected aircraft or airport, under the map.
        if (selection != null) SelectionSheet(viewModel, controller, aircraftListState)
    }
}

/**
 * [MapSidebar] of [viewModel]'s list while [open], with the filters of [screen] and the list's
 * actions (the first commit's [MapListActions] bundle).
 */
@Composable
private fun MapList(viewModel: NativeMapViewModel, open: Boolean, screen: NativeMapViewModel.State?, modifier: Modifier) {
    val data = viewModel.sidebarData.collectAsStateWithLifecycle()
    val isWide = LocalWindowInfo.current.containerSize.width >= 840 * LocalContext.current.resources.displayMetrics.density
    val actions = remember(viewModel, isWide) {
        MapListActions(
            NativeMapScreenLambda14(viewModel, 21),
            NativeMapScreenLambda26(viewModel, 5),
            NativeMapScreenLambda14(viewModel, 25),
            NativeMapScreenLambda14(viewModel, 26),
            NativeMapScreenLambda26(viewModel, 6),
            NativeMapScreenLambda14(viewModel, 27),
            NativeMapScreenLambda14(viewModel, 28),
            NativeMapScreenLambda26(viewModel, 7),
            NativeMapScreenLambda14(viewModel, 29),
            SliderKt_ExternalSyntheticLambda4(viewModel, isWide, 4),
            NativeMapScreenLambda26(viewModel, 4),
        )
    }
    val toggles = screen?.toggles
    val filters = if (toggles != null) {
        MapListFilters(toggles.militaryOnly, toggles.kinds, toggles.isolate, screen.selection is NativeMapViewModel.Selected.Aircraft || screen.pinned.isNotEmpty())
    } else {
        MapListFilters(false, emptySet(), false, false)
    }
    MapSidebar(open, data, data.value?.controls, filters, null, null, screen?.pinned.orEmpty(), actions, null, modifier)
}

/**
 * The floating actions over the top of the selected aircraft's sheet ([SheetFloatingActions]):
 * history (the upgrade while [history] is locked), the sheet's flight data, follow, share and
 * watch.
 */
@Composable
private fun SelectionActions(
    viewModel: NativeMapViewModel,
    hex: String,
    history: NativeMapViewModel.HistoryAction,
    hasPro: Boolean?,
    mapHeight: MutableIntState,
    sheetListState: LazyListState,
) {
    val scope = rememberCoroutineScope()
    val maxSheetWidth = with(LocalDensity.current) { BottomSheetDefaults.SheetMaxWidth.roundToPx() }
    SheetFloatingActions(
        viewModel::goUpgrade,
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 24) },
        { scope.launch { sheetListState.animateScrollToItem(1) } },
        maxSheetWidth,
        0,
        0,
        0,
        {},
        hasPro,
        remember(viewModel) { NativeMapScreenLambda14(viewModel, 22) },
        { viewModel.shareAircraft(hex) },
        { viewModel.onWatchAction(hex) },
        Modifier.fillMaxSize(),
        history,
        { mapHeight.intValue.toFloat() },
        { 0 },
        currentComposer,
        0,
    )
}

/** [MapOptionsSheet] of [state]'s toggles and overlays, with the first commit's actions on [viewModel]. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun OptionsSheet(viewModel: NativeMapViewModel, state: NativeMapViewModel.State, show: MutableState<Boolean>) {
    val onOverlayId = remember(viewModel) { NativeMapScreenLambda26(viewModel, 3) }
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

/** [SelectionSheetContent] for [viewModel]'s selection, with the states it reads. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.SelectionSheet(viewModel: NativeMapViewModel, controller: NativeMapController, aircraftListState: LazyListState) {
    val scope = rememberCoroutineScope()
    val selection = viewModel.selection.collectAsStateWithLifecycle()
    val mapState = viewModel.state.collectAsStateWithLifecycle()
    val aircraftDetails = remember(viewModel) { viewModel.selectedAircraftDetails }
        .collectAsStateWithLifecycle(initialValue = null)
    // A partial airport is looked up while its sheet shows what the selection tells.
    val airportDetails = produceState<AirportDetailsState?>(null, selection.value) {
        val shown = viewModel.selectedAirport
        value = shown
        val partial = shown?.target as? AirportTarget.Partial ?: return@produceState
        value = shown.copy(lookingUp = true)
        value = lookUpAirportDetails(partial, viewModel.airportRepo)
    }
    val lastAirportDetails = remember { mutableStateOf<AirportDetailsState?>(null) }
    LaunchedEffect(airportDetails.value) { AirportDetailsCollector(lastAirportDetails).emit(airportDetails.value) }

    // The airport's live flights, kept in step with the shown airport while the sheet is there.
    val airportState = viewModel._airportSheet
    val flights = viewModel.airportSheetFlights
    DisposableEffect(flights) {
        flights.setVisible(true)
        onDispose { flights.setVisible(false) }
    }
    LaunchedEffect(airportDetails.value) {
        airportState.value = airportDetails.value
        flights.sync()
    }
    val flightsState = flights.state.collectAsStateWithLifecycle()
    val airportFlights = remember { derivedStateOf { flightsState.value ?: AirportFlightsUiState.NoList } }
    val lastAirportFlights = remember { mutableStateOf<AirportFlightsUiState>(AirportFlightsUiState.NoList) }
    LaunchedEffect(flightsState.value) { flightsState.value?.let { lastAirportFlights.value = it } }
    val airportFlightsActions = remember(flights) {
        AirportFlightsActions(
            { flights.showFlights() },
            { flights.refresh() },
            { flights.retry() },
            { flights.reload() },
            { kind: AirportFlightsDisplay.SectionKind -> flights.showMore(kind.direction) },
            { kind: AirportFlightsDisplay.SectionKind -> flights.selectSection(kind) },
            { hex: String -> viewModel.selectAircraftByIcao(hex) },
        )
    }

    val watchAvailability = remember(viewModel) {
        combine(viewModel.accessRepo.state, viewModel.sessionManager.state) { _, _ ->
            currentWatchAreaAvailability(viewModel.accessRepo, viewModel.sessionManager)
        }
    }.collectAsStateWithLifecycle(currentWatchAreaAvailability(viewModel.accessRepo, viewModel.sessionManager))
    val watchedHexes = remember(viewModel) {
        viewModel.watchRepo.watches.map { watches ->
            watches.filterIsInstance<AircraftWatch>().map { it.specific.hexCode.trim().uppercase(Locale.ROOT) }.toSet()
        }
    }.collectAsStateWithLifecycle(initialValue = emptySet())
    val replay = viewModel.mapFrames.replay.collectAsStateWithLifecycle()
    val historyMode = remember { derivedStateOf { replay.value != null } }
    val detailsLoading = remember {
        derivedStateOf { selection.value is NativeMapViewModel.Selected.Aircraft && aircraftDetails.value == null }
    }
    val showsAirportDetails = remember { derivedStateOf { selection.value is NativeMapViewModel.Selected.Airport } }
    val containerHeight = remember { mutableIntStateOf(0) }
    containerHeight.intValue = LocalWindowInfo.current.containerSize.height

    SelectionSheetContent(
        airportDetails = airportDetails,
        watchAvailability = watchAvailability,
        model = viewModel,
        insets = WindowInsets.safeDrawing,
        airportFlights = airportFlights,
        onCloseSheet = { viewModel.setSelection(null) },
        sheetTopInset = 0,
        sheetContentHeight = remember { mutableIntStateOf(0) },
        airportListState = rememberLazyListState(),
        airportFlightsActions = airportFlightsActions,
        aircraftDetails = aircraftDetails,
        mapState = mapState,
        routeDisplay = remember(viewModel) { viewModel.routeDisplay() }.collectAsStateWithLifecycle(initialValue = null),
        sheetState = rememberStandardBottomSheetState(skipHiddenState = false),
        scope = scope,
        onOpenRouteAirport = { code ->
            val ref = AirportRef(icao = code, iata = null, name = null, countryName = null, latitude = null, longitude = null)
            viewModel.setSelection(NativeMapViewModel.Selected.Airport(AirportTarget.Partial(ref)))
        },
        aircraftListState = aircraftListState,
        showsAirportDetails = showsAirportDetails,
        lastAirportDetails = lastAirportDetails,
        containerHeight = containerHeight,
        lastAirportFlights = lastAirportFlights,
        screenState = remember { derivedStateOf { mapState.value?.let(::ScreenState) } },
        isPaused = historyMode,
        detailsLoading = detailsLoading,
        watchedHexes = watchedHexes,
        watchGroups = remember { mutableStateOf(null) },
        historyMode = historyMode,
        controller = controller,
    )
}

/** [MapAreaEditor] for [draft], docked on the map; its actions go to [viewModel]. */
@Composable
private fun AreaEditor(viewModel: NativeMapViewModel, draft: NativeMapViewModel.AreaDraft, modifier: Modifier) {
    val maxRadiusKm by viewModel.locationWatchCreator.maxRadiusKm.collectAsStateWithLifecycle(initialValue = 250)
    val stops = remember(maxRadiusKm) { areaRadiusStops(maxRadiusKm) }
    val radius = draft.shownRadius(stops)
    Box(modifier) {
        MapAreaEditor(
            draft = draft,
            radiusStops = stops,
            radiusMeters = radius,
            mode = MapOverlayMode.DOCK,
            onLabelChange = viewModel::onAreaLabelChanged,
            onRadiusChange = viewModel::onAreaRadiusChanged,
            onBandChange = viewModel::onAreaBandChanged,
            onSave = { radius?.let(viewModel::createAreaWatch) },
            onRadiusCommit = viewModel::createAreaWatch,
            onCancel = viewModel::cancelAreaDraft,
            modifier = Modifier,
        )
    }
}

/** [mapView] kept in step with the lifecycle, the style setting, the opening camera and the frames. */
@Composable
private fun MapHost(
    viewModel: NativeMapViewModel,
    mapView: MapView,
    map: MapLibreMap?,
    style: Style?,
    isDark: Boolean,
    controller: NativeMapController,
    setMap: (MapLibreMap?) -> Unit,
    setStyle: (Style?) -> Unit,
) {
    val frame by viewModel.frames.collectAsStateWithLifecycle(initialValue = null)
    val initialCamera by viewModel._initialCamera.collectAsStateWithLifecycle()
    val styleKey by viewModel.mapSettings.mapStyle.flow.collectAsStateWithLifecycle(initialValue = null)

    val lifecycleOwner = LocalLifecycleOwner.current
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
        lifecycleOwner.lifecycle.addObserver(observer)
        mapView.getMapAsync { loaded ->
            loaded.addOnCameraIdleListener { reportCamera(viewModel, loaded) }
            mapView.addOnLayoutChangeListener(MapLayoutChangeListener(controller, loaded))
            mapView.requestLayout()
            loaded.addOnMapLongClickListener { point ->
                viewModel.launch { NativeMapViewModelLongPress(viewModel, point.latitude, point.longitude)(this) }
                true
            }
            setMap(loaded)
        }
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            setMap(null)
            controller.setMap(null)
            setStyle(null)
            mapView.onDestroy()
        }
    }

    // The style follows the setting; the aircraft layer is added to each loaded style.
    LaunchedEffect(map, styleKey, isDark) {
        val loaded = map ?: return@LaunchedEffect
        val key = styleKey ?: return@LaunchedEffect
        loaded.setStyle(Style.Builder().fromUri(NativeMapStyle.fromKey(key).styleUrl(isDark))) { newStyle ->
            newStyle.addSource(GeoJsonSource(AIRCRAFT_SOURCE))
            newStyle.addLayer(CircleLayer(AIRCRAFT_LAYER, AIRCRAFT_SOURCE))
            setStyle(newStyle)
        }
    }

    LaunchedEffect(map, initialCamera) {
        val loaded = map ?: return@LaunchedEffect
        val camera = initialCamera ?: return@LaunchedEffect
        loaded.cameraPosition = CameraPosition.Builder()
            .target(LatLng(camera.lat, camera.lon))
            .zoom(camera.zoom)
            .build()
    }

    val hidden by controller.hidden.collectAsStateWithLifecycle()
    LaunchedEffect(style, frame, hidden) {
        val shown = frame ?: return@LaunchedEffect
        controller.drawnSelection = shown.selectedHex?.let { it to shown.selectionGeneration }
        // A hidden aircraft comes back with the first answer to a later selection.
        val hiddenNow = hidden
        if (hiddenNow != null && shown.selectionAnswered && shown.selectionGeneration != hiddenNow.second) {
            controller.hidden.value = null
        }
        val source = style?.getSourceAs<GeoJsonSource>(AIRCRAFT_SOURCE) ?: return@LaunchedEffect
        source.setGeoJson(aircraftFeatures(shown, controller.hidden.value?.first))
    }

    AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
}

/**
 * What the map screen does on [event]: snackbars through [presenter], camera moves on the map once
 * [controller] has one (the latest move waits until then). The location permission and the sheet
 * requests have no part in this host yet.
 */
private fun onMapEvent(
    event: NativeMapEvents,
    viewModel: NativeMapViewModel,
    controller: NativeMapController,
    presenter: SnackbarPresenter,
    context: Context,
) {
    val hostState = presenter.hostState
    when (event) {
        NativeMapEvents.LocationUnavailable ->
            presenter.scope.launch { NativeMapSnackbar(hostState, context, R.string.map_my_location_unavailable_label).show() }
        is NativeMapEvents.WatchAdded -> presenter.showAction {
            val result = hostState.showSnackbar(
                message = context.getString(R.string.search_action_watch_added_msg, event.label),
                actionLabel = context.getString(R.string.search_action_open_watch_action),
            )
            if (result == SnackbarResult.ActionPerformed) viewModel.navTo(DestinationWatchDetails(event.watchId))
        }
        is NativeMapEvents.WatchLimitReached ->
            presenter.showAction { NativeMapViewModelInit(viewModel).showWatchLimit(hostState, context, event) }
        NativeMapEvents.LocationWatchNotAllowed -> presenter.showAction {
            val result = hostState.showSnackbar(
                message = context.getString(R.string.map_area_watch_upgrade_msg),
                actionLabel = context.getString(R.string.common_upgrade_action),
            )
            if (result == SnackbarResult.ActionPerformed) viewModel.goUpgrade()
        }
        is NativeMapEvents.MoveCamera -> {
            // keepZoom keeps the map's zoom; with zoomAtLeast it is raised to the camera's, never lowered.
            val move: (MapLibreMap) -> Unit = { map ->
                val shown = map.cameraPosition.zoom
                val zoom = if (!event.keepZoom) event.camera.zoom else if (event.zoomAtLeast) maxOf(shown, event.camera.zoom) else shown
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(event.camera.lat, event.camera.lon), zoom))
            }
            controller.ready?.let(move) ?: run { controller.pending = move }
        }
        is NativeMapEvents.FitBounds -> {
            val padding = (64 * context.resources.displayMetrics.density).roundToInt()
            controller.fitBounds(event.south, event.north, event.west, event.east, NativeMapController.Padding(padding, padding, padding, padding))
        }
        is NativeMapEvents.HistoryUnavailable ->
            presenter.scope.launch { NativeMapEventSnackbar(hostState, context, event).showHistoryUnavailable() }
        NativeMapEvents.HistoryEmpty ->
            presenter.scope.launch { NativeMapSnackbar(hostState, context, R.string.map_history_empty_title).show() }
        is NativeMapEvents.PinnedTruncated ->
            presenter.scope.launch { NativeMapEventSnackbar(hostState, context, event).showPinnedTruncated() }
        is NativeMapEvents.ShareAircraft -> {
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, event.text)
            }
            context.startActivity(Intent.createChooser(share, context.getString(R.string.common_share_action)))
        }
        else -> Unit
    }
}

/** A map view started on [context], or null where MapLibre's native renderer isn't there. */
private fun createMapView(context: Context): MapView? =
    try {
        MapLibre.getInstance(context)
        MapView(context).also { it.onCreate(null) }
    } catch (e: LinkageError) {
        log(TAG, WARN) { "Map view unavailable: ${e.asLog()}" }
        null
    }

/** Tells [viewModel] where [map]'s camera came to rest and what area it shows. */
private fun reportCamera(viewModel: NativeMapViewModel, map: MapLibreMap) {
    val position = map.cameraPosition
    val target = position.target ?: return
    val bounds = map.projection.visibleRegion.latLngBounds
    viewModel.onCameraIdle(
        MapViewport(bounds.latitudeSouth, bounds.latitudeNorth, bounds.longitudeWest, bounds.longitudeEast, position.zoom),
        MapOptions.Camera(target.latitude, target.longitude, position.zoom),
    )
}

/** The frame's aircraft as points, keyed by hex; [hiddenHex] left off. */
private fun aircraftFeatures(frame: MapAircraftProvider.Frame, hiddenHex: String?): FeatureCollection =
    FeatureCollection.fromFeatures(
        frame.onScreen.filter { it.hex != hiddenHex }.map { plane ->
            Feature.fromGeometry(Point.fromLngLat(plane.longitude, plane.latitude), null, plane.hex)
        },
    )
