/*
 * Connects the view model's event flow to a NativeMapEventHandler that receives the same UI
 * dependencies. The collect method builds the handler and starts collection in the caller's scope.
 * The handler starts its own snackbar, follow and fit coroutines in the constructor's scope, and
 * the two scopes may differ.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AccessibilityManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import eu.velrerio.apl.common.compose.SnackbarPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class NativeMapEventsCollector(
    private val model: NativeMapViewModel,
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
    private val sheetState: SheetState,
    private val currentLayoutDirection: MutableState<LayoutDirection>,
    private val followJump: MutableState<Job?>,
    private val followInsetPx: MutableIntState,
    private val hoursState: State<MapHistoryHoursUiState?>,
    private val accessibilityManager: AccessibilityManager,
) {

    /**
     * The flow reference is read once, when the collector is created.
     */
    val events = model.events

    // Handles every view model event in the given scope without suspending the caller.
    fun collect(launchScope: CoroutineScope) {
        // Building a fresh handler on each call works because the handler has no mutable fields of
        // its own. Its state lives in the holders passed in.
        val handler = NativeMapEventHandler(
            locationPermissionLauncher,
            scope,
            presenter,
            sheetRequests,
            layout,
            controller,
            density,
            context,
            watchSnackbarHostState,
            snackbarHostState,
            accessibilityManager,
            model,
            sheetState,
            currentLayoutDirection,
            followJump,
            followInsetPx,
            hoursState
        )
        // The Job from launchIn is not kept, so collection stops only when launchScope is
        // cancelled or the flow completes. Each handler.emit finishes before the next event is
        // taken.
        events.onEach { handler.emit(it) }.launchIn(launchScope)
    }
}
