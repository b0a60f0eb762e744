package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.AccessibilityManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withTimeoutOrNull
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

// The parts the first commit's map event handler ([NativeMapEventHandler]) and sheet effects
// ([restoreSheetAfterSelection], [NativeMapScreenLambda40]) call, written from those callers.

/** The aircraft details the sheet last showed, as [restoreSheetAfterSelection] clears them. */
internal typealias FlightModel = MapAircraftDetails

/** The airport details the sheet last showed, as [restoreSheetAfterSelection] clears them. */
internal typealias AirportModel = AirportDetailsState

/**
 * The history's hour bar as the follow of an aircraft reads it. Nothing in this build makes one:
 * the screen passes a state that stays null.
 */
internal class MapHistoryHoursUiState

/** The view model's event channel as a flow, [action] run on each event: the form [NativeMapEventsCollector] calls. */
internal fun <T> ReceiveChannel<T>.onEach(action: suspend (T) -> Unit): Flow<T> = receiveAsFlow().onEach(action)

/**
 * A sheet request for [selection], made while [generation] was shown (its [SheetRequest.shownBefore]):
 * the named form the handler calls (Java's constructor takes no names).
 */
internal fun SheetRequest(
    selection: NativeMapViewModel.Selected,
    generation: NativeMapViewModel.Selected?,
    listPosition: SheetListPosition? = null,
): SheetRequest = NewSheetRequest(selection, listPosition, generation)

private typealias NewSheetRequest = SheetRequest

/** Shows [message] until it times out. */
internal suspend fun SnackbarHostState.notifySnackbar(context: Context, @StringRes message: Int) {
    NativeMapSnackbar(this, context, message).show()
}

/** Tells why [event]'s history could not be opened. */
internal suspend fun SnackbarHostState.notifyHistoryUnavailable(event: NativeMapEvents.HistoryUnavailable, context: Context) {
    NativeMapEventSnackbar(this, context, event).showHistoryUnavailable()
}

/** Tells how many of the pinned aircraft [event] shows. */
internal suspend fun SnackbarHostState.notifyPinnedTruncated(context: Context, event: NativeMapEvents.PinnedTruncated) {
    NativeMapEventSnackbar(this, context, event).showPinnedTruncated()
}

/**
 * Tells that [event]'s watch was added, with an action that opens it. The snackbar stays up until
 * dismissed where the accessibility services ask for more time than a long snackbar gives.
 */
internal suspend fun SnackbarHostState.watchAddedNotice(
    event: NativeMapEvents.WatchAdded,
    context: Context,
    accessibilityManager: AccessibilityManager,
    model: NativeMapViewModel,
) {
    val timeout = accessibilityManager.calculateRecommendedTimeoutMillis(
        10_000L, containsIcons = false, containsText = true, containsControls = true,
    )
    val result = showSnackbar(
        message = context.getString(R.string.search_action_watch_added_msg, event.label),
        actionLabel = context.getString(R.string.search_action_open_watch_action),
        duration = if (timeout > 10_000L) SnackbarDuration.Indefinite else SnackbarDuration.Long,
    )
    if (result == SnackbarResult.ActionPerformed) model.navTo(DestinationWatchDetails(event.watchId))
}

/** Tells that the watch limit is reached, with the upgrade it offers. */
internal suspend fun SnackbarHostState.watchLimitNotice(
    event: NativeMapEvents.WatchLimitReached,
    context: Context,
    model: NativeMapViewModel,
) {
    NativeMapViewModelInit(model).showWatchLimit(this, context, event)
}

/** Tells on [hostState] that an area watch needs an upgrade, whose action opens the upgrade screen. */
internal suspend fun locationWatchNotAllowed(
    hostState: SnackbarHostState,
    context: Context,
    model: NativeMapViewModel,
) {
    val result = hostState.showSnackbar(
        message = context.getString(R.string.map_area_watch_upgrade_msg),
        actionLabel = context.getString(R.string.common_upgrade_action),
    )
    if (result == SnackbarResult.ActionPerformed) model.goUpgrade()
}

/**
 * The move to [camera]: its zoom, or with [keepZoom] the map's own, raised to the camera's where
 * [zoomAtLeast]; the target centred in the map above [bottomInsetPx]. [controller] is the map's
 * handle the move runs on.
 */
internal fun cameraMoveAction(
    camera: MapOptions.Camera,
    zoomAtLeast: Boolean,
    keepZoom: Boolean,
    bottomInsetPx: Int,
    controller: NativeMapController,
): (MapLibreMap) -> Unit = { map ->
    val shown = map.cameraPosition.zoom
    val zoom = if (!keepZoom) camera.zoom else if (zoomAtLeast) maxOf(shown, camera.zoom) else shown
    val position = CameraPosition.Builder()
        .target(LatLng(camera.lat, camera.lon))
        .zoom(zoom)
        .padding(0.0, 0.0, 0.0, bottomInsetPx.toDouble())
        .build()
    // A move asked for before the map was ready runs on the map the controller was handed.
    (controller.ready ?: map).animateCamera(CameraUpdateFactory.newCameraPosition(position))
}

/** The fit of the box [south]..[north], [west]..[east] on the map, keeping [padding] clear. */
internal fun fitBoundsAction(
    south: Double,
    north: Double,
    west: Double,
    east: Double,
    controller: NativeMapController,
    padding: NativeMapController.Padding,
): (MapLibreMap) -> Unit = { controller.fitBounds(south, north, west, east, padding) }

/**
 * Moves to [event]'s aircraft while the map still follows it as selected, the aircraft kept above
 * the sheet's [followInsetPx] while the sheet shows. [hoursState] has no source in this build.
 */
internal suspend fun followAircraftAndSnapToHistory(
    model: NativeMapViewModel,
    aircraft: NativeMapViewModel.Selected.Aircraft,
    layout: HistoryLayout,
    controller: NativeMapController,
    event: NativeMapEvents.MoveCamera,
    sheetState: SheetState,
    hoursState: State<MapHistoryHoursUiState?>,
    followInsetPx: MutableIntState,
) {
    if (!model.follow.value || model.selection.value != aircraft) return
    // A running history fit gives way to the follow.
    layout.fit?.cancel()
    val inset = if (sheetState.isVisible) followInsetPx.intValue else 0
    val move = cameraMoveAction(event.camera, event.zoomAtLeast, event.keepZoom, inset, controller)
    controller.ready?.let(move) ?: run { controller.pending = move }
}

/**
 * Fits the camera to [event]'s history box between the date bar and the scrubber, clear of the
 * control rail on the end side; waits up to 2 s for both bars to be measured.
 */
internal suspend fun fitHistory(
    model: NativeMapViewModel,
    event: NativeMapEvents.FitBounds,
    controller: NativeMapController,
    layout: HistoryLayout,
    density: Density,
    sheetState: SheetState,
    currentLayoutDirection: MutableState<LayoutDirection>,
) {
    withTimeoutOrNull(2000) {
        snapshotFlow { layout.dateBarBottom > 0 && layout.scrubberHeight > 0 }.first { it }
    }
    // The history closed while the bars were measured: nothing to fit.
    if (model.mapFrames.replay.value !== event.aroundHistory) return
    val margin = with(density) { 16.dp.roundToPx() }
    val rail = with(density) { (16.dp + MapControlRailWidth + 8.dp).roundToPx() }
    val ltr = currentLayoutDirection.value == LayoutDirection.Ltr
    val padding = NativeMapController.Padding(
        left = if (ltr) margin else rail,
        top = layout.dateBarBottom + margin,
        right = if (ltr) rail else margin,
        bottom = layout.scrubberHeight + margin,
    )
    controller.fitBounds(event.south, event.north, event.west, event.east, padding)
}
