package eu.velrerio.apl.map.ui

import android.view.View
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.overlay.OverlaySpec
import eu.velrerio.apl.server.api.MapAircraft
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Names the map screen's content (NativeMapScreenContent) uses and no other file holds, written
// from its calls.

/** A watched aircraft's state as the map draws it. */
internal typealias AircraftState = MapAircraft

/** A stop of the area editor's radius, in metres. */
internal typealias AreaPoint = Float

/** The map's state as its status card and cap note read it; null until the view model has one. */
internal typealias MapStatus = NativeMapViewModel.State?

/** The cap note's dismissal. */
internal typealias Action = () -> Unit

/** The least room above the sheet that the status card needs. */
internal val MIN_STATUS_ROOM: Dp = 48.dp

/** The status card's gap above the sheet. */
internal val STATUS_BOTTOM_MARGIN: Dp = 8.dp

/** [MapListFilters] before the screen has a state: the kinds set as the content passes it. */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal fun MapListFilters(militaryOnly: Boolean, kinds: Set<Any?>, isolate: Boolean, canIsolate: Boolean) =
    MapListFilters(militaryOnly, kinds as Set<eu.velrerio.apl.map.core.AircraftKind>, isolate, canIsolate)

/**
 * The map. MapLibre's native renderer can't load here, so a plain box stands in for it, over the
 * area a 512-pixel map shows around [camera] at its zoom: the opening camera counts as at rest
 * ([onCameraIdle]), a tap within 24 dp of an aircraft of the latest frame taps it
 * ([onAircraftTapped], else [onMapTapped]), a long press hands its place to [onMapLongPressed], and
 * the map's credit is reported through [onCredits].
 */
@Composable
internal fun NativeMapView(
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
    watched: List<AircraftState>,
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
    // MapLibre's map where its renderer loads (MapHost); the stand-in box below where it can't.
    val context = LocalContext.current
    val mapView = remember { createMapView(context) }
    if (mapView != null) {
        MapHost(
            mapView, controller, styleUrl, camera, frames, shapes, labelFields, militaryHighlight, watches, pinned,
            follow, creditsBottom, myLocation, lastSeenMark, airportTarget, circle, overlays, onCameraIdle, onAircraftTapped,
            onAirportTapped, onMapTapped, onMapLongPressed, onCredits, onCreditsSeen, modifier,
        )
        return
    }
    val span = 720.0 / 2.0.pow(camera.zoom)
    val viewport = MapViewport(camera.lat - span / 2, camera.lat + span / 2, camera.lon - span / 2, camera.lon + span / 2, camera.zoom)
    LaunchedEffect(Unit) { onCameraIdle(viewport, camera) }
    val credit = stringResource(R.string.map_credit)
    LaunchedEffect(styleUrl) { onCredits(styleUrl, listOf(credit)) }
    val frame by frames.collectAsStateWithLifecycle(initialValue = null)
    val latestFrame = rememberUpdatedState(frame)
    val onTap = rememberUpdatedState(onAircraftTapped)
    val onMap = rememberUpdatedState(onMapTapped)
    val onLong = rememberUpdatedState(onMapLongPressed)
    Box(
        modifier.testTag("map").pointerInput(viewport) {
            fun at(offset: Offset): Pair<Double, Double> {
                val lat = viewport.north - offset.y / size.height * (viewport.north - viewport.south)
                val lon = viewport.west + offset.x / size.width * (viewport.east - viewport.west)
                return lat to lon
            }
            detectTapGestures(
                onTap = { offset ->
                    val hit = latestFrame.value?.onScreen?.map { plane ->
                        val x = (plane.longitude - viewport.west) / (viewport.east - viewport.west) * size.width
                        val y = (viewport.north - plane.latitude) / (viewport.north - viewport.south) * size.height
                        plane to hypot(x - offset.x, y - offset.y)
                    }?.filter { it.second <= 24.dp.toPx() }?.minByOrNull { it.second }?.first
                    if (hit != null) onTap.value(hit.hex) else onMap.value()
                },
                onLongPress = { offset ->
                    val (lat, lon) = at(offset)
                    onLong.value(lat, lon)
                },
            )
        },
    )
}

/** [content] at the server's time while [status] says the map shows only part of the aircraft, if [enabled]. */
@Composable
internal fun WithCap(status: State<MapStatus>, serverNowMillis: () -> Long, enabled: Boolean, content: @Composable (Long) -> Unit) {
    val state = status.value ?: return
    if (enabled && state.capped) content(serverNowMillis())
}

/** The cap note: how many aircraft the map shows and how many it leaves out; its height goes to [capHeight]. */
@Composable
internal fun BoxScope.CapContent(
    screen: ScreenState,
    now: Long,
    model: NativeMapViewModel,
    scope: CoroutineScope,
    capState: MutableState<Long?>,
    capHeight: MutableIntState,
    dismissAction: State<Action?>,
    snackbarHostState: SnackbarHostState,
) {
    val state = model.state.collectAsStateWithLifecycle().value ?: return
    val hidden = (state.totalMatching ?: state.shownCount) - state.shownCount
    Surface(
        Modifier.align(Alignment.TopCenter).padding(top = 16.dp).onSizeChanged { capHeight.intValue = it.height },
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Text(
            stringResource(R.string.map_cap_note_chip, state.shownCount.toString(), hidden.coerceAtLeast(0).toString()),
            Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * The status card: [text] or, without one, why the map has no current data for [status]; with a
 * clear action ([onClear]) while [enabled].
 */
@Composable
internal fun MapStatus(
    status: State<MapStatus>,
    text: State<String?>,
    serverNowMillis: () -> Long,
    enabled: Boolean,
    onClear: () -> Unit,
    modifier: Modifier?,
) {
    val state = status.value ?: return
    val shown = text.value ?: unavailableText(state, serverNowMillis, state.selection != null) ?: return
    Surface(
        modifier ?: Modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceContainer,
        shadowElevation = 3.dp,
    ) {
        Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(shown, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            if (enabled && state.selectedMissing) {
                TextButton(onClick = onClear) { Text(stringResource(R.string.common_clear_action)) }
            }
        }
    }
}

/** The history's date bar over the map (the first commit's [NativeMapScreenHistoryLambda]) while a history is open. */
@Composable
internal fun BoxScope.HistoryDateBar(model: NativeMapViewModel, layout: HistoryLayout) {
    val view by remember(model) { model.historyView() }.collectAsStateWithLifecycle(initialValue = null)
    val shown = view ?: return
    val body = remember(model, layout) { NativeMapScreenHistoryLambda(model, layout) }
    body.invoke(this, shown, currentComposer, 0)
}

/**
 * The history's scrubber above the sheet (the first commit's [NativeMapScreenLambda95]): its bottom
 * 8 dp over [sheetTop] less [statusBarSpace], within the map's [mapHeight]; its height goes to
 * [layout].
 */
@Composable
internal fun BoxScope.HistoryScrubber(
    model: NativeMapViewModel,
    layout: HistoryLayout,
    sheetTop: Float,
    statusBarSpace: Int,
    density: Density,
    screenState: State<ScreenState?>,
    mapHeight: Int,
) {
    val view by remember(model) { model.historyView() }.collectAsStateWithLifecycle(initialValue = null)
    val shown = view ?: return
    // The map's size as the offset reads it (its height).
    val mapSize = remember { mutableStateOf(IntSize(0, mapHeight)) }
    mapSize.value = IntSize(0, mapHeight)
    val body = remember(layout, model, sheetTop, statusBarSpace, density, screenState) {
        NativeMapScreenLambda95(layout, model, sheetTop, statusBarSpace, density, screenState, mapSize)
    }
    body.invoke(this, shown, currentComposer, 0)
}

/** [MapCredit] as the content calls it: the map view's attribution [text] (its cache key) and [links]. */
@Composable
@JvmName("MapCreditOfMapView")
internal fun MapCredit(
    text: String?,
    links: List<String>,
    enabledOverlays: Set<String>?,
    visible: Boolean,
    isDarkMap: Boolean,
    maxHeight: Dp,
    onLinkClick: (String) -> Unit,
    modifier: Modifier,
    seenCredits: SeenMapCredits?,
) = MapCredit(
    text.orEmpty(), links, enabledOverlays, visible, isDarkMap, maxHeight, onLinkClick, modifier,
    seenCredits ?: SeenMapCredits.process,
)

/**
 * [MapAreaEditor] as the content calls it: [band] the editor's placement ([MapOverlayMode]'s
 * ordinal), [onCreate] saves at a radius, [onDelete] removes the edited watch.
 */
@Composable
internal fun MapAreaEditor(
    draft: NativeMapViewModel.AreaDraft,
    radiusStops: List<AreaPoint>,
    radiusMeters: Float?,
    band: Int,
    onLabelChange: (String) -> Unit,
    onRadiusChange: (Float) -> Unit,
    onBandChange: (eu.velrerio.apl.watch.ui.AltitudeBandInput) -> Unit,
    onCancel: () -> Unit,
    onCreate: (Float) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) = MapAreaEditor(
    draft, radiusStops, radiusMeters, MapOverlayMode.entries.getOrElse(band) { MapOverlayMode.DOCK },
    onLabelChange, onRadiusChange, onBandChange, { radiusMeters?.let(onCreate) }, onCreate, onCancel, onDelete, modifier,
)

/** One of [MapTopBarKt.SheetFloatingActions]' buttons: [icon] described as [label], marked while [selected]. */
@Composable
internal fun SheetFloatingAction(icon: ImageVector, label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    FilledTonalIconToggleButton(checked = selected, onCheckedChange = { onClick() }, enabled = enabled) {
        Icon(icon, contentDescription = label)
    }
}

/**
 * [SheetFloatingActionsHistoryChip] as a composable call, so that a chip that comes and goes with
 * the history action has a group of its own.
 */
@Composable
internal fun SheetHistoryChip(history: NativeMapViewModel.HistoryAction, onHistory: () -> Unit, enabled: State<Boolean>) =
    SheetFloatingActionsHistoryChip(history, onHistory, onHistory, enabled, false, currentComposer)
