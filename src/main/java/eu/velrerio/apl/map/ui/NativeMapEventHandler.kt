/*
 * Turns each map view-model event into a UI side effect: a permission request, a snackbar, a
 * camera move or fit, a share chooser, or a pending bottom-sheet request. Camera events share two
 * cancellable jobs, followJump and layout.fit, and cancel them before starting new camera work, so
 * an older animation cannot override the newest request. Immediate camera changes are built as
 * actions that run on controller.ready when it is set, or are parked in controller.pending
 * otherwise. Snackbars shown through snackbarHostState are launched in scope, so emit returns
 * without waiting for them.
 */
package eu.velrerio.apl.map.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AccessibilityManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.common.compose.SnackbarPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class NativeMapEventHandler(
    private val locationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val scope: CoroutineScope,
    private val presenter: SnackbarPresenter,
    private val sheetRequests: SheetRequests,
    private val layout: HistoryLayout,
    private val controller: NativeMapController,
    private val density: Density,
    private val context: Context,
    private val watchSnackbarHostState: SnackbarHostState,
    private val snackbarHostState: SnackbarHostState,
    private val accessibilityManager: AccessibilityManager,
    private val model: NativeMapViewModel,
    private val sheetState: SheetState,
    private val currentLayoutDirection: MutableState<LayoutDirection>,
    private val followJump: MutableState<Job?>,
    private val followInsetPx: androidx.compose.runtime.MutableIntState,
    private val hoursState: State<MapHistoryHoursUiState?>,
) : FlowCollector<NativeMapEvents> {

    override suspend fun emit(value: NativeMapEvents) {
        when (value) {
            NativeMapEvents.RequestLocationPermission -> {
                // Only coarse location is requested, and the Boolean result goes to the launcher's
                // own callback, not back to this handler.
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            NativeMapEvents.LocationUnavailable -> {
                scope.launch { snackbarHostState.notifySnackbar(context, R.string.map_my_location_unavailable_label) }
            }

            is NativeMapEvents.WatchAdded -> {
                presenter.showAction { watchAddedNotice(value, context, accessibilityManager, model) }
            }

            is NativeMapEvents.WatchLimitReached -> {
                presenter.showAction { watchLimitNotice(value, context, model) }
            }

            NativeMapEvents.LocationWatchNotAllowed -> {
                presenter.showAction { locationWatchNotAllowed(watchSnackbarHostState, context, model) }
            }

            is NativeMapEvents.MoveCamera -> {
                // Any running follow is cancelled first, whether or not the new move follows an
                // aircraft, so two follow jobs never run at once.
                followJump.value?.cancel()
                if (value.followJumpOf != null) {
                    // The job is stored in followJump so that the next MoveCamera or FitBounds
                    // event can cancel it.
                    followJump.value = scope.launch {
                        followAircraftAndSnapToHistory(
                            model, value.followJumpOf, layout, controller, value, sheetState,
                            hoursState, followInsetPx,
                        )
                    }
                } else {
                    // A plain move also stops a running history fit, which could otherwise move
                    // the camera after this move.
                    layout.fit?.cancel()
                    val camera = value.camera
                    val keepZoom = value.keepZoom
                    val zoomAtLeast = value.zoomAtLeast
                    val move = cameraMoveAction(camera, zoomAtLeast, keepZoom, 0, controller)
                    // When the map is not ready, the move overwrites any earlier pending action
                    // instead of queuing behind it.
                    controller.ready?.let(move) ?: run { controller.pending = move }
                }
            }

            is NativeMapEvents.FitBounds -> {
                if (value.aroundHistory != null) {
                    // Cancel running follow and fit jobs before starting the new fit.
                    followJump.value?.cancel()
                    layout.fit?.cancel()
                    // The fit job is kept in layout.fit so that a later camera event can cancel
                    // it.
                    layout.fit = scope.launch {
                        fitHistory(
                            model, value, controller, layout, density, sheetState,
                            currentLayoutDirection,
                        )
                    }
                } else {
                    followJump.value?.cancel()
                    layout.fit?.cancel()
                    // Uses the same margin on all four sides; for example, 64dp at density 2.625
                    // rounds to 168 px.
                    val padding = with(density) { 64.dp.roundToPx() }
                    val move = fitBoundsAction(
                        value.south, value.north, value.west, value.east, controller,
                        NativeMapController.Padding(padding, padding, padding, padding),
                    )
                    // Takes the same ready-or-pending path as a plain camera move.
                    controller.ready?.let(move) ?: run { controller.pending = move }
                }
            }

            is NativeMapEvents.HistoryUnavailable -> {
                scope.launch { snackbarHostState.notifyHistoryUnavailable(value, context) }
            }

            NativeMapEvents.HistoryEmpty -> {
                scope.launch { snackbarHostState.notifySnackbar(context, R.string.map_history_empty_title) }
            }

            is NativeMapEvents.PinnedTruncated -> {
                scope.launch { snackbarHostState.notifyPinnedTruncated(context, value) }
            }

            is NativeMapEvents.ShareAircraft -> {
                // The share text is sent as plain text through a system chooser titled with the
                // share label.
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, value.text)
                }
                context.startActivity(Intent.createChooser(share, context.getString(R.string.common_share_action)))
            }

            is NativeMapEvents.PeekSheet -> {
                // A newer request cancels the job of the request still pending and then replaces
                // it. Generation records the value of sheetRequests.shown at the moment of the
                // request.
                sheetRequests.pending?.job?.cancel()
                sheetRequests.pending =
                    SheetRequest(selection = value.selection, generation = sheetRequests.shown)
            }

            is NativeMapEvents.ExpandSheet -> {
                sheetRequests.pending?.job?.cancel()
                // Works like PeekSheet, but the request also carries the list position.
                sheetRequests.pending = SheetRequest(
                    selection = value.selection,
                    listPosition = value.listPosition,
                    generation = sheetRequests.shown,
                )
            }
        }
    }
}
