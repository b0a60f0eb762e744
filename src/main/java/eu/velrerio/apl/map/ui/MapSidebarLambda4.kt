/*
 * Draws six composable bodies from one holder class, picked by an integer id: a draggable map-list
 * side panel over a dimming scrim, a wrapper that resolves that panel's data, an airport details
 * sheet and its lifecycle wrapper, a search action sheet, and a watch details sheet with a
 * snackbar. Captured values sit in eight untyped slots, and each body casts them back by position,
 * so the order a creator writes must match the order its branch reads. The wrapper bodies, ids 1
 * and 3, open a BoxWithConstraints, build a second holder with the inner id and call its Content
 * with that scope as receiver. Calls arrive through invoke, which passes the composer and change
 * flags to the stored composable lambda, and that lambda dispatches on the id.
 */
package eu.velrerio.apl.map.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsSheetContent
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.AirportDetailsViewModel
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.common.compose.ModalSheetProgress
import eu.velrerio.apl.common.compose.SheetActionsAnchor
import eu.velrerio.apl.common.compose.rememberModalSheetProgress
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.search.ui.actions.SearchActionSheet
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel.State as SearchActionState
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import eu.velrerio.apl.watch.ui.details.WatchDetailsContent
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel.State as WatchDetailsState
import eu.velrerio.apl.watch.ui.details.watchTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The slots have no fixed meaning; each branch of Content casts them to its own types. A value
 * stored in the wrong slot fails with ClassCastException when that branch runs, except where a
 * nullable cast such as String? accepts a null.
 */
class MapSidebarLambda4(
    @JvmField val f0: Any?, @JvmField val f1: Any?, @JvmField val f2: Any?,
    @JvmField val f3: Any?, @JvmField val f4: Any?, @JvmField val f5: Any?,
    @JvmField val f6: Any?, @JvmField val f7: Any?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the id-3 holder. actions is stored before state, so slot 0 holds the MapListActions
     * and slot 1 the State, which matches the reads in branch 3 rather than this parameter order.
     */
    constructor(
        state: State<MapSidebarData?>,
        actions: MapListActions,
        controls: MapSidebarData.Controls,
        filters: MapListFilters,
        shapes: AircraftShapes,
        selectedAirframeKey: String?,
        baroRanges: List<Float?>,
        modifier: Modifier?,
    ) : this(actions, state, controls, filters, shapes, selectedAirframeKey, baroRanges, modifier, 3)

    // Composable lambdas compile to a Function3 that takes the composer and the change flags.
    private val content: @Composable (Any?) -> Unit = { receiver -> Content(receiver) }

    /**
     * p2 must be the Composer and p3 the Int change flags, or the casts throw. p1 is forwarded as
     * the receiver: ids 0 and 2 and the default branch cast it to BoxWithConstraintsScope, while
     * ids 1, 3 and 4 ignore it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any?, Composer, Int, Any?>).invoke(p1, p2 as Composer, p3 as Int)
    }

    // Each classId selects one of the composable bodies this holder stands for.
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(receiver: Any?) {
        // Any id outside 0 to 4 falls to the else branch, so an unknown id draws the watch details
        // sheet instead of failing.
        when (classId) {
            0 -> {
                val actions = f0 as MapListActions
                val data = f1 as MapSidebarData?
                val controls = f2 as MapSidebarData.Controls
                val filters = f3 as MapListFilters
                val shapes = f4 as AircraftShapes
                val selectedAirframeKey = f5 as String?
                val baroRanges = f6 as List<Float?>
                val exposeModifier = f7 as Modifier?
                val boxScope = receiver as BoxWithConstraintsScope
                // The panel takes 85 percent of the available width, capped at MapListWidth. For
                // example, with 400dp available, 0.85 × 400 = 340dp, so any cap above 340dp leaves
                // the panel at 340dp.
                val maxWithCap = minOf(
                    boxScope.maxWidth * 0.85f,
                    MapListWidth,
                )
                // The scrim is emitted before the Surface, so the panel draws above it. A tap on
                // the dimmed area outside the panel calls onClose.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.32f))
                        .clickable(onClick = actions.onClose),
                )
                // Converts the capped width to pixels for the drag math. At density 2, 340dp
                // becomes 680px.
                val widthPx = with(LocalDensity.current) { maxWithCap.toPx() }
                // A drag must end more than 40 percent of the panel width to the right to close
                // it. With 680px, the threshold is 272px.
                val dragThresholdPx = widthPx * 0.4f
                val scope = rememberCoroutineScope()
                // Remembered with no key, so the offset survives recomposition. It only returns to
                // zero through the snap-back below or when this body leaves composition.
                val offsetX = remember { mutableFloatStateOf(0f) }
                // Drag deltas build up into the offset, which is clamped at zero so the panel
                // never moves left of its resting edge. For example, an offset of 10 plus a delta
                // of -25 gives 0, not -15.
                val draggableState = rememberDraggableState { delta ->
                    offsetX.floatValue = (offsetX.floatValue + delta).coerceAtLeast(0f)
                }
                Surface(
                    modifier = with(boxScope) { Modifier.align(Alignment.CenterEnd) }
                        .fillMaxHeight()
                        .width(maxWithCap)
                        .offset {
                            // The lambda form of offset reads the state during placement, so each
                            // drag step moves the panel without recomposing its content.
                            IntOffset(offsetX.floatValue.roundToInt(), 0)
                        }
                        .draggable(
                            state = draggableState,
                            orientation = Orientation.Horizontal,
                            onDragStopped = {
                                val shouldClose = offsetX.floatValue > dragThresholdPx
                                if (shouldClose) {
                                    // Only a drag that ends past the threshold closes; shorter
                                    // drags snap the panel back to its resting edge.
                                    scope.launch { actions.onClose() }
                                } else {
                                    // The snap-back is instant; nothing animates the return.
                                    offsetX.floatValue = 0f
                                }
                            },
                        ),
                    shape = RoundedCornerShape(
                        topStart = 28.dp,
                        topEnd = 0.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 28.dp,
                    ),
                    color = MaterialTheme.colorScheme.surfaceContainerLow,
                    shadowElevation = 8.dp,
                ) {
                    MapSidebar(
                        data = data,
                        filters = controls,
                        listFilters = filters,
                        aircraftShapes = shapes,
                        selectedAirframeKey = selectedAirframeKey,
                        baroRanges = baroRanges,
                        actions = actions,
                        modifier = exposeModifier,
                    )
                }
            }
            1 -> {
                val sheetState = f0 as SheetState
                val viewModel = f1 as AirportDetailsViewModel
                // Delegated, so reading lifecycleState reads the state inside this composition and
                // a lifecycle change recomposes this body.
                val lifecycleState by f2 as State<Lifecycle.State>
                val target = f3 as AirportTarget
                val state = f4 as AirportDetailsState
                val flightsActions = f5 as AirportFlightsActions
                // The two State objects are passed on unread. Branch 2 reads them through
                // delegation.
                val locationWatchAvailability = f6 as State<LocationWatchAvailability>
                val flightsState = f7 as State<AirportFlightsUiState>
                val progress = rememberModalSheetProgress(sheetState)
                // Lifecycle.State is ordered, so this is true for STARTED and RESUMED and false
                // for every earlier state.
                val started = lifecycleState >= Lifecycle.State.STARTED
                // Keyed on the boolean, so the effect reruns only when started flips and reports
                // the new value to the view model.
                LaunchedEffect(started) { viewModel.onStarted(started) }
                // Keyed on the view model, so onHidden runs when this body leaves composition or
                // when a different view model replaces this one.
                DisposableEffect(viewModel) {
                    onDispose { viewModel.onHidden() }
                }
                BoxWithConstraints(modifier = progress.modifier) {
                    // Repacks the captured values into the slot order that branch 2 reads. The
                    // BoxWithConstraints scope becomes its receiver.
                    MapSidebarLambda4(
                        target,
                        state,
                        viewModel,
                        progress,
                        flightsActions,
                        sheetState,
                        locationWatchAvailability,
                        flightsState,
                        2,
                    ).Content(this)
                }
            }
            2 -> {
                val target = f0 as AirportTarget
                val state = f1 as AirportDetailsState
                val viewModel = f2 as AirportDetailsViewModel
                val progress = f3 as ModalSheetProgress
                val flightsActions = f4 as AirportFlightsActions
                val sheetState = f5 as SheetState
                val locationWatchAvailability by f6 as State<LocationWatchAvailability>
                val flightsState by f7 as State<AirportFlightsUiState>
                val boxScope = receiver as BoxWithConstraintsScope
                // An unbounded height reports an infinite value, and then the cap falls back to 0.
                // Otherwise it is 45 percent of the height. For example, 800dp at density 2.5
                // gives 360dp, which is 900px.
                val maxContentHeightPx = if (boxScope.maxHeight.value.isFinite()) {
                    with(LocalDensity.current) { (boxScope.maxHeight * 0.45f).roundToPx() }
                } else 0
                // Keying on the target throws away state remembered inside the sheet content
                // whenever a different airport is shown.
                key(target) {
                    AirportDetailsSheetContent(
                        state.display,
                        state.lookingUp,
                        locationWatchAvailability,
                        viewModel::showOnMap,
                        { viewModel.toggleLocationWatch() },
                        { viewModel.disableStoredLocationWatch() },
                        { viewModel.requestLocationPermission() },
                        progress,
                        0,
                        maxContentHeightPx,
                        { },
                        flights = flightsState,
                        actions = flightsActions,
                    )
                }
                // Anchors the sheet actions to this box and sheet state, using the display title
                // and routing the action to viewModel.onAction.
                SheetActionsAnchor(
                    boxScope,
                    sheetState,
                    state.display.title,
                    { viewModel.onAction() },
                )
            }
            3 -> {
                val viewDataState = f1 as State<MapSidebarData?>
                val actions = f0 as MapListActions
                val controls = f2 as MapSidebarData.Controls
                val listFilters = f3 as MapListFilters
                val aircraftShapes = f4 as AircraftShapes
                val selectedAirframeKey = f5 as String?
                val baroRanges = f6 as List<Float?>
                val exposeModifier = f7 as Modifier?
                // Keeps the last non-null data so the sidebar still has content while it animates out.
                val lastData = remember { arrayOfNulls<MapSidebarData>(1) }
                // Non-null data is stored and used. Null falls back to the stored copy, and the
                // result stays null only if no non-null value has been seen yet. Writing to a
                // plain array during composition triggers no recomposition.
                val data = viewDataState.value?.also { lastData[0] = it } ?: lastData[0]
                // Fills the whole screen so the inner panel body can align itself to the end edge
                // and size its width from these constraints.
                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    // Passes the resolved data rather than the State, since branch 0 casts slot 1
                    // to MapSidebarData?.
                    MapSidebarLambda4(
                        actions,
                        data,
                        controls,
                        listFilters,
                        aircraftShapes,
                        selectedAirframeKey,
                        baroRanges,
                        exposeModifier,
                        0,
                    ).Content(this)
                }
            }
            4 -> {
                val sheetState = f0 as SheetState
                val state = f1 as SearchActionState
                val viewModel = f2 as SearchActionViewModel
                val details = f3 as MapAircraftDetails?
                val scope = f4 as CoroutineScope
                val onOpenAirport = f5 as (String) -> Unit
                val hostState = f6 as SnackbarHostState
                val ownAircraft = f7 as Aircraft?
                val progress = rememberModalSheetProgress(sheetState)
                BoxWithConstraints(modifier = progress.modifier) {
                    SearchActionSheet(
                        state = state,
                        viewModel = viewModel,
                        details = details,
                        progress = progress,
                        sheetState = sheetState,
                        scope = scope,
                        onOpenAirport = onOpenAirport,
                        snackbarHost = hostState,
                        ownAircraft = ownAircraft,
                    )
                }
            }
            else -> {
                val viewModel = f0 as WatchDetailsViewModel
                val state = f1 as WatchDetailsState
                val progress = f2 as ModalSheetProgress
                val sheetState = f3 as SheetState
                val scope = f4 as CoroutineScope
                val mapLauncher = f5 as ManagedActivityResultLauncher<*, *>
                val onOpenAirport = f6 as (String) -> Unit
                val hostState = f7 as SnackbarHostState
                val boxScope = receiver as BoxWithConstraintsScope
                // The same rule as in the airport sheet applies: 45 percent of a finite height in
                // pixels, or 0 when the height is unbounded.
                val detailsMaxHeightPx = if (boxScope.maxHeight.value.isFinite()) {
                    with(LocalDensity.current) { (boxScope.maxHeight * 0.45f).roundToPx() }
                } else 0
                WatchDetailsContent(
                    state,
                    progress,
                    detailsMaxHeightPx,
                    {
                        // Hides the sheet first and dismisses the view model afterwards.
                        // invokeOnCompletion also fires if the hide is cancelled, so dismiss still
                        // runs then.
                        scope.launch { sheetState.hide() }.invokeOnCompletion { viewModel.dismiss() }
                    },
                    viewModel::updateNote,
                    { viewModel.onPickOnMap(mapLauncher) },
                    viewModel::showOnMap,
                    viewModel::showInSearch,
                    { viewModel.openSettings() },
                    viewModel::openThumbnail,
                    viewModel::showAircraft,
                    viewModel::updateLocation,
                    { sheetState.expand() },
                    null,
                    viewModel::showAirport,
                    viewModel::selectHourSlot,
                    viewModel::replayHourSlot,
                    viewModel::showPreviousHour,
                    viewModel::showNextHour,
                    viewModel::clearHourSelection,
                    viewModel::retryHourAircraft,
                    viewModel::showHourAircraft,
                    onOpenAirport,
                )
                // The watch title serves as the identifier handed to the actions anchor below.
                val contentId = watchTitle(state)
                SheetActionsAnchor(
                    boxScope,
                    sheetState,
                    contentId,
                    { viewModel.onAction() },
                )
                // Read here in composition because the safeDrawing getter is composable and cannot
                // be called inside the layout lambda.
                val safeDrawing = WindowInsets.safeDrawing
                SnackbarHost(
                    hostState = hostState,
                    modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
                        .layout { measurable, constraints ->
                            // Keeps the snackbar clear of system bars and cutouts at the bottom.
                            val bottomInset = safeDrawing.getBottom(this)
                            // The snackbar is measured with the incoming constraints unchanged, so
                            // the inset only adds height and never shrinks it.
                            val placeable = measurable.measure(constraints)
                            // The reported height includes the inset, so with bottom alignment the
                            // empty space falls below the snackbar. For example, a 48px snackbar
                            // with a 60px inset reports 108px.
                            layout(placeable.width, placeable.height + bottomInset) {
                                // Placing at the top of the taller box puts the inset area
                                // underneath the snackbar.
                                placeable.place(0, 0)
                            }
                        },
                )
            }
        }
    }
}
