/*
 * Lays out the map screen as the content of a padded scaffold. A row holds the map body box and,
 * on wide layouts with the panel open, a list pane at the row's end. NativeMapScreenContent
 * composes the box's bottom sheet scaffold, the floating sheet actions, the sidebar and the
 * snackbar host. It hands the map body to NativeMapScreenKt$$ExternalSyntheticLambda72, which
 * draws the map, control rail, cap, status card, credits, history bars and area editor. Both
 * pieces share measured pixel sizes through the same int state objects: the map body writes
 * imeOffset and topOffset, which the outer content reads as widthPx and rowHeightPx, and it reads
 * the outer sheetHeightPx as railOffset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.os.Build
import android.view.View
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.LimitInsets
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.CardKt
import androidx.compose.material3.SheetState
import androidx.compose.material3.`SheetState$$ExternalSyntheticLambda1`
import androidx.compose.material3.SheetValue
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda4`
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda12`
import eu.velrerio.apl.common.theming.`AplThemeKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.NativeMapStyle
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every state and flag the screen reads and runs as the scaffold's content lambda. Many
 * states are typed with star projections and cast to a concrete type where they are read, so a
 * state holding another type fails with ClassCastException at that point. The same state objects
 * are passed on to the map body under other names.
 */
internal class NativeMapScreenContent(
    private val sheetState: SheetState,
    private val isWide: Boolean,
    private val density: Density,
    private val query: String?,
    private val isRouteMode: Boolean,
    private val isLocked: Boolean,
    private val isBusy: Boolean,
    private val historyLayout: HistoryLayout,
    private val viewModel: NativeMapViewModel,
    private val sidebarControls: State<*>,
    private val useDisplayCutout: MutableState<*>,
    private val isPanelOpen: MutableState<*>,
    private val isMapOnly: State<*>,
    private val hasAirportFilter: State<*>,
    private val areaDraft: MutableState<*>,
    private val sheetHeightPx: ParcelableSnapshotMutableIntState,
    private val screenState: State<*>,
    private val boxHeightPx: ParcelableSnapshotMutableIntState,
    private val selected: NativeMapViewModel.Selected?,
    private val scaffoldState: BottomSheetScaffoldState,
    private val listState: LazyListState,
    private val detailListState: LazyListState,
    private val onSheetDismiss: Function0<*>,
    private val airportDetails: State<*>,
    private val snackbarHostState: SnackbarHostState,
    private val sheetPeekPx: Int,
    private val controls: State<*>,
    private val isNavBarVisible: State<*>,
    private val bottomSheetPeekPx: ParcelableSnapshotMutableIntState,
    private val flightsActions: AirportFlightsActions,
    private val mapActionState: State<*>,
    private val sheetOffsetState: State<*>,
    private val sidebarState: State<*>,
    private val scope: CoroutineScope,
    private val onDismiss: Function1<*, *>,
    private val pinnedState: State<*>,
    private val filterState: MutableState<*>,
    private val detailState: MutableState<*>,
    private val detailsState: State<*>,
    private val panelState: State<*>,
    private val overlayState: State<*>,
    private val controller: NativeMapController,
    private val sheetSnackbarHostState: SnackbarHostState,
    private val rowHeightPx: ParcelableSnapshotMutableIntState,
    private val showDetails: Boolean,
    private val view: View,
    private val offsetState: State<*>,
    private val aircraftShapes: State<*>,
    private val timeState: State<*>,
    private val zoomState: State<*>,
    private val zoom: Float?,
    private val zoomPx: ParcelableSnapshotMutableIntState,
    private val widthPx: ParcelableSnapshotMutableIntState,
    private val heightState: State<*>,
    private val isFollowing: Boolean,
    private val followState: MutableState<*>,
    private val entries: List<*>,
    private val entryState: MutableState<*>,
    private val mapControls: State<*>,
    private val notice: UpdateRequiredNotice?,
    private val noticeState: State<*>,
    private val noticeVisible: State<*>,
    private val bannerState: MutableState<*>,
    private val bannerExpandedState: MutableState<*>
) : Function3<PaddingValues, Composer, Int, Unit> {
    // Composes the row, and inside its weighted box the scaffold, floating actions, sidebar and
    // snackbar host. It then closes the box and adds the list pane as the row's last child. Node
    // starts, replace groups and their ends must stay balanced in this order, or the slot table
    // will not line up on the next recomposition.
    override operator fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // The body calls GapComposer members directly, so any other Composer implementation fails
        // this cast with ClassCastException.
        val gapComposer = composer as GapComposer
        // If the caller left padding's changed state unknown, the composer compares padding with
        // its last value and records 4 when it changed or 2 when it is the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (gapComposer.changed(padding)) 4 else 2
        }
        // When the flags show no change and no forced run, the whole group is skipped and the
        // previous output stays on screen.
        if (!gapComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            gapComposer.skipToGroupEnd()
            return
        }

        // Row node: fills the screen, padded only at the top.
        val fillMaxSize = SizeKt.FillWholeMaxSize
        // Only the scaffold's top padding is applied to the row. The snackbar and area editor pad
        // for the navigation bar and keyboard themselves.
        val safeTopPadding = OffsetKt.`padding_qDBjuR0$default`(
            fillMaxSize, 0.0f, padding.calculateTopPadding_D9Ej5fM(), 0.0f, 0.0f, 13
        )
        val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Top, gapComposer, 0)
        val rowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
        val rowLocals = gapComposer.currentCompositionLocalScope()
        val rowModifier = AbsoluteAlignment.materializeModifier(gapComposer, safeTopPadding)
        // Creates a layout node on the first composition and reuses the existing one afterwards.
        // The setters that follow push the measure policy, composition locals, key hash and
        // modifier onto that node.
        gapComposer.startReusableNode()
        val inserting = gapComposer.inserting
        val nodeFactory = LayoutNode.Constructor
        if (inserting) {
            gapComposer.createNode(nodeFactory)
        } else {
            gapComposer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater.set_impl(gapComposer, rowLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        Updater.set_impl(gapComposer, rowKeyHash, setKeyHash)
        Updater.reconcile_impl(gapComposer)
        val setModifier = ComposeUiNode.SetModifier
        Updater.set_impl(gapComposer, rowModifier, setModifier)

        // Sheet top corners animate to 0 dp once the sheet has settled at expanded, and back to 28
        // dp otherwise. Only the sheet's current value drives this, not its target.
        val expanded = SheetValue.Expanded
        val cornerRadius = AnimateAsStateKt.animateDpAsState_AjpBEmI(
            if (sheetState.currentValue == expanded) 0.0f else 28.0f, null, gapComposer, 384, 10
        )
        // Cutout-only insets are used only when the flag is on and the device runs Android 11 (API
        // 30) or newer. Otherwise the map pads for the horizontal part of the safe-drawing insets.
        val useCutout = (useDisplayCutout.value as Boolean) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        val displayCutout: WindowInsets
        if (useCutout) {
            // Each branch opens its own replace group, even when empty. Switching branches then
            // replaces the slots, instead of matching one branch's remembered values against the
            // other's.
            gapComposer.startReplaceGroup(479423300)
            displayCutout = OffsetKt.current(gapComposer).displayCutout
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(479487811)
            val safeDrawing = OffsetKt.current(gapComposer).safeDrawing
            // 15 = horizontal sides
            displayCutout = LimitInsets(safeDrawing, 15)
            gapComposer.end(false)
        }
        // The list pane appears beside the map only on wide layouts with the panel open and
        // outside map-only mode.
        val showListPane = (isPanelOpen.value as Boolean) && isWide && !(isMapOnly.value as Boolean)
        // With the pane at the row's end, the map body no longer borders that edge, so the end
        // inset is dropped. Without the pane the resolved insets apply in full, to the map body,
        // sheet content and snackbar.
        val bannerInsets: WindowInsets = if (showListPane) {
            // 9 = start side, 0x30 = vertical sides
            LimitInsets(displayCutout, 9 or 0x30)
        } else {
            displayCutout
        }
        val bannerModifier = OffsetKt.windowInsetsPadding(Modifier, bannerInsets)
        // Top cutout height in pixels, passed to the sheet content and the floating actions. It is
        // zero when cutout insets are not in use.
        val top: Int
        if (useCutout) {
            gapComposer.startReplaceGroup(-1785629389)
            top = OffsetKt.current(gapComposer).displayCutout.`getInsets$foundation_layout`().top
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(480084187)
            gapComposer.end(false)
            top = 0
        }
        val layoutDirection = gapComposer.consume(CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection
        val ltr = LayoutDirection.Ltr
        // Start and end are resolved from the physical left and right insets by layout direction.
        // Example: a 40 px left cutout gives start 40 and end 0 in LTR, but start 0 and end 40 in
        // RTL.
        val start = if (layoutDirection == ltr) {
            bannerInsets.getLeft(density, layoutDirection)
        } else {
            bannerInsets.getRight(density, layoutDirection)
        }
        val end = if (layoutDirection == ltr) {
            bannerInsets.getRight(density, layoutDirection)
        } else {
            bannerInsets.getLeft(density, layoutDirection)
        }
        // Floating sheet actions appear for an airport-filtered query or in route mode, and then
        // only when the screen is not locked, not map-only and not busy, with no area draft.
        // Example: a query with the airport filter on gives false while an area is being drawn.
        val showSheetActions = when {
            query != null && hasAirportFilter.value as Boolean -> true
            isRouteMode -> true
            else -> false
        } && !isLocked && !(isMapOnly.value as Boolean) && !isBusy && areaDraft.value == null
        // Room the floating actions take above the sheet: their measured height plus an 8 dp gap.
        // It is 0 while the actions are hidden or the sheet heads to expanded. Example: 140 px of
        // actions at density 2.5 gives 140 + 20 = 160. The map body receives it as statusBarSpace.
        val topBarPx = if (showSheetActions && sheetState.targetValue != expanded) {
            sheetHeightPx.intValue + density.roundToPx_0680j_4(8.0f)
        } else 0
        // In map-only mode the history scrubber's height plus 8 dp is kept clear. It is 0 outside
        // map-only mode or before the scrubber has a height. Example: a 120 px scrubber at density
        // 2.5 gives 140. The map body receives it as sideInset.
        val historyBarPx = if ((isMapOnly.value as Boolean) && historyLayout.`scrubberHeight$delegate`.intValue > 0) {
            historyLayout.`scrubberHeight$delegate`.intValue + density.roundToPx_0680j_4(8.0f)
        } else 0

        val emptySlot = Composer.Empty
        // The list actions are rebuilt only when the view model or the wide flag changes, so the
        // sidebar and pane keep the same instance across recompositions.
        val actionsChanged = gapComposer.changed(viewModel) or gapComposer.changed(isWide)
        var rememberedActions = gapComposer.rememberedValue()
        if (actionsChanged || rememberedActions === emptySlot) {
            rememberedActions = MapListActions(
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 21),
                `NativeMapScreenKt$$ExternalSyntheticLambda26`(viewModel, 5),
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 25),
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 26),
                `NativeMapScreenKt$$ExternalSyntheticLambda26`(viewModel, 6),
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 27),
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 28),
                `NativeMapScreenKt$$ExternalSyntheticLambda26`(viewModel, 7),
                `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 29),
                `SliderKt$$ExternalSyntheticLambda4`(viewModel, isWide, 4),
                `NativeMapScreenKt$$ExternalSyntheticLambda26`(viewModel, 4),
            )
            gapComposer.updateRememberedValue(rememberedActions)
        }
        val mapListActions = rememberedActions as MapListActions
        // Builds the list filters on every pass from the screen state. The last flag is true when
        // an aircraft with a hex is selected or any aircraft is pinned. Without screen state all
        // filters are off and the kind set is empty.
        val screen = screenState.value as ScreenState?
        val filters = if (screen != null) {
            val toggles = screen.toggles
            val selection = screen.selection
            val aircraft = selection as? NativeMapViewModel.Selected.Aircraft
            MapListFilters(
                toggles.militaryOnly,
                toggles.kinds,
                toggles.isolate,
                aircraft?.hex != null || screen.pinned.size > 0,
            )
        } else {
            MapListFilters(false, emptySet<Any?>(), false, false)
        }

        // Box node: takes the remaining row width and reports its height.
        val mapBodyModifier = LayoutWeightElement(1.0f, true).then(SizeKt.FillWholeMaxHeight)
        // The size-change callback is remembered with no keys, so it keeps the boxHeightPx state
        // object it was first built with.
        var onBoxSizeChanged = gapComposer.rememberedValue()
        if (onBoxSizeChanged === emptySlot) {
            onBoxSizeChanged = `ArScreenKt$$ExternalSyntheticLambda12`(boxHeightPx, 6)
            gapComposer.updateRememberedValue(onBoxSizeChanged)
        }
        val boxModifier = RulerKt.onSizeChanged(mapBodyModifier, onBoxSizeChanged as Function1<*, *>)
        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxKeyHash = gapComposer.compositeKeyHashCode.hashCode()
        val boxLocals = gapComposer.currentCompositionLocalScope()
        val boxMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, boxModifier)
        gapComposer.startReusableNode()
        if (gapComposer.inserting) {
            gapComposer.createNode(nodeFactory)
        } else {
            gapComposer.useNode()
        }
        Updater.set_impl(gapComposer, boxPolicy, setMeasurePolicy)
        Updater.set_impl(gapComposer, boxLocals, setLocals)
        `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, gapComposer, setKeyHash, gapComposer)
        Updater.set_impl(gapComposer, boxMaterialized, setModifier)

        // The peek height arrives in pixels and is converted to dp for the scaffold.
        val sheetPeekHeight = density.toDp_u2uoSUM(sheetPeekPx)
        val sheetShape = RoundedCornerShapeKt.`RoundedCornerShape_a9UjIt4$default`(
            (cornerRadius.value as Dp).value, (cornerRadius.value as Dp).value, 0.0f, 12
        )
        // Sheet dragging is enabled only when something is selected and the screen is not
        // map-only.
        val sheetSwipeEnabled = selected != null && !(isMapOnly.value as Boolean)
        // The sheet content, sheetTopContent and the map body are each wrapped under a fixed key.
        // The scaffold therefore gets stable composable lambdas, which read the captured states
        // when they run.
        val sheetContent = Expect_jvmKt.rememberComposableLambda(
            658817049,
            `NativeMapScreenKt$$ExternalSyntheticLambda70`(
                airportDetails, controls, viewModel, bannerInsets, isNavBarVisible, onSheetDismiss, top,
                bottomSheetPeekPx, listState, flightsActions, mapActionState, sheetOffsetState, sidebarState,
                sheetState, scope, onDismiss, detailListState, pinnedState, filterState, boxHeightPx, detailState,
                screenState, useDisplayCutout, detailsState, panelState, overlayState, isMapOnly, controller,
            ),
            gapComposer,
        )
        val sheetTopContent = Expect_jvmKt.rememberComposableLambda(
            17911553,
            `NativeMapScreenKt$$ExternalSyntheticLambda71`(
                sheetState, showSheetActions, density, sheetSnackbarHostState, sheetHeightPx, historyBarPx,
                rowHeightPx,
            ),
            gapComposer,
        )
        // The map body takes the states under its own parameter names. For example, showDetails
        // becomes isDark, isMapOnly becomes isHidden, rowHeightPx becomes topOffset, widthPx
        // becomes imeOffset, and useDisplayCutout becomes isRailExpanded. Writes in the body
        // therefore reach this content through the same objects.
        val mapContent = `NativeMapScreenKt$$ExternalSyntheticLambda72`(
            showDetails, viewModel, airportDetails, controller, bannerInsets, density, showSheetActions,
            historyBarPx, historyLayout, view, bannerModifier, offsetState, screenState, aircraftShapes, timeState,
            isMapOnly, zoomState, areaDraft, zoom, zoomPx, sheetState, sheetHeightPx, rowHeightPx, topBarPx,
            widthPx, heightState, isFollowing, isLocked, followState, useDisplayCutout, isBusy, entries,
            sheetOffsetState, scope, entryState, mapControls, sheetSnackbarHostState, notice, noticeState,
            noticeVisible, bannerState, bannerExpandedState,
        )
        val scaffoldContent = Expect_jvmKt.rememberComposableLambda(1241139183, mapContent, gapComposer)
        // The scaffold fills the box. The floating actions, sidebar and snackbar host are composed
        // after it in the same box, so they are drawn above both the map and the sheet.
        CardKt.BottomSheetScaffold_sdMYb0k(
            sheetContent, fillMaxSize, scaffoldState, sheetPeekHeight, 0.0f, sheetShape, 0L, 0L, 0.0f, null,
            sheetSwipeEnabled, sheetTopContent, 0L, 0L, scaffoldContent, gapComposer, 54
        )

        // Each click handler in this block is remembered against the inputs it captures, so it is
        // rebuilt only when one of those inputs changes.
        if (showSheetActions) {
            gapComposer.startReplaceGroup(-1329281451)
            val sheetChanged = gapComposer.changed(sheetState)
            var rememberedSheetAction = gapComposer.rememberedValue()
            if (sheetChanged || rememberedSheetAction === emptySlot) {
                rememberedSheetAction = `SheetState$$ExternalSyntheticLambda1`(sheetState, 1)
                gapComposer.updateRememberedValue(rememberedSheetAction)
            }
            val onSheetAction = rememberedSheetAction as Function0<*>
            val listChanged = gapComposer.changed(isRouteMode) or gapComposer.changed(listState) or
                gapComposer.changed(detailListState)
            var rememberedListAction = gapComposer.rememberedValue()
            if (listChanged || rememberedListAction === emptySlot) {
                rememberedListAction = `AplThemeKt$$ExternalSyntheticLambda0`(4, listState, detailListState, isRouteMode)
                gapComposer.updateRememberedValue(rememberedListAction)
            }
            val onListAction = rememberedListAction as Function0<*>
            // Largest sheet width in pixels, passed to the floating actions along with the top
            // cutout and the start and end insets.
            val maxWidthPx = density.roundToPx_0680j_4(BottomSheetDefaults.SheetMaxWidth)
            var rememberedSizeAction = gapComposer.rememberedValue()
            if (rememberedSizeAction === emptySlot) {
                // Built once around sheetHeightPx and passed as the actions' size callback. Its
                // state is the one the map body reads as railOffset.
                rememberedSizeAction = `ArScreenKt$$ExternalSyntheticLambda12`(sheetHeightPx, 7)
                gapComposer.updateRememberedValue(rememberedSizeAction)
            }
            val onActionsSizeChanged = rememberedSizeAction as Function1<*, *>
            val followScreen = screenState.value as ScreenState?
            val followEnabled: Boolean = followScreen != null && followScreen.toggles.follow
            // Follow state is null in route mode. Otherwise it is the follow toggle, which is
            // false while there is no screen state.
            val followActive: Boolean? = if (!isRouteMode) followEnabled else null
            val followChanged = gapComposer.changedInstance(viewModel)
            var rememberedFollowAction = gapComposer.rememberedValue()
            if (followChanged || rememberedFollowAction === emptySlot) {
                rememberedFollowAction = `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 22)
                gapComposer.updateRememberedValue(rememberedFollowAction)
            }
            val onFollowClick = rememberedFollowAction as Function0<*>
            val onLocateClick: Function0<*>?
            if (isRouteMode) {
                gapComposer.startReplaceGroup(-1328151533)
                gapComposer.end(false)
                onLocateClick = null
            } else {
                gapComposer.startReplaceGroup(-1328138543)
                val locateChanged = gapComposer.changedInstance(viewModel)
                var rememberedLocateAction = gapComposer.rememberedValue()
                if (locateChanged || rememberedLocateAction === emptySlot) {
                    rememberedLocateAction = `MapSidebarKt$$ExternalSyntheticLambda0`(6, mapActionState, viewModel)
                    gapComposer.updateRememberedValue(rememberedLocateAction)
                }
                onLocateClick = rememberedLocateAction as Function0<*>
                gapComposer.end(false)
            }
            val mapActionChanged = gapComposer.changedInstance(viewModel)
            var rememberedMapAction = gapComposer.rememberedValue()
            if (mapActionChanged || rememberedMapAction === emptySlot) {
                rememberedMapAction = `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 23)
                gapComposer.updateRememberedValue(rememberedMapAction)
            }
            val onMapAction = rememberedMapAction as Function0<*>
            // The history action comes from the screen state and is dropped in route mode.
            val historyScreen = screenState.value as ScreenState?
            var historyAction: NativeMapViewModel.HistoryAction? = historyScreen?.historyAction
            if (isRouteMode) {
                historyAction = null
            }
            val historyChanged = gapComposer.changedInstance(viewModel)
            var rememberedHistoryAction = gapComposer.rememberedValue()
            if (historyChanged || rememberedHistoryAction === emptySlot) {
                rememberedHistoryAction = `NativeMapScreenKt$$ExternalSyntheticLambda14`(viewModel, 24)
                gapComposer.updateRememberedValue(rememberedHistoryAction)
            }
            val onHistoryClick = rememberedHistoryAction as Function0<*>
            val details = airportDetails.value as AirportDetailsState?
            val onCenterAirport: KFunction<*>?
            if (isRouteMode && details != null && details.display.latitude != null && details.display.longitude != null) {
                gapComposer.startReplaceGroup(-1327734675)
                val centerChanged = gapComposer.changedInstance(viewModel)
                var rememberedCenterAction = gapComposer.rememberedValue()
                if (centerChanged || rememberedCenterAction === emptySlot) {
                    rememberedCenterAction = viewModel::centerOnAirport
                    gapComposer.updateRememberedValue(rememberedCenterAction)
                }
                onCenterAirport = rememberedCenterAction as KFunction<*>
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-1327654788)
                gapComposer.end(false)
                onCenterAirport = null
            }
            MapTopBarKt.SheetFloatingActions(
                onSheetAction, onListAction, onSheetDismiss, top, maxWidthPx, start, end, onActionsSizeChanged,
                followActive, onFollowClick, onLocateClick, onMapAction, null, historyAction, onHistoryClick,
                onCenterAirport as Function0<*>?, gapComposer, 12582912
            )
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(-1327556456)
            gapComposer.end(false)
        }

        // The sidebar reads controls, shapes and pins fresh from their states on every pass. Pins
        // fall back to an empty list when there is no screen state.
        val sidebarData = mapControls.value as MapSidebarData.Controls?
        val shapes = aircraftShapes.value as AircraftShapes?
        val sidebarScreen = screenState.value as ScreenState?
        val pinned = sidebarScreen?.pinned
        val pins = pinned ?: emptyList<Any?>()
        // 6 = end side, 0x10 = top side
        val sidebarSides = 6 or 0x10
        // The sidebar and the list pane both pad only for the end and top sides of the resolved
        // insets.
        val sidebarModifier = OffsetKt.windowInsetsPadding(Modifier, LimitInsets(displayCutout, sidebarSides))
        MapSidebarKt.MapSidebar(
            isLocked, sidebarControls, sidebarData, filters, shapes, query, pins, mapListActions, null,
            sidebarModifier, gapComposer, 4096
        )
        // Snackbars sit at the box's bottom centre, raised by rowHeightPx. The map body sets that
        // state to the room the area editor takes and resets it to 0 when the editor leaves, so
        // messages stay above the editor. Horizontal padding follows the banner insets.
        val snackbarModifier = OffsetKt.windowInsetsPadding(
            OffsetKt.`padding_qDBjuR0$default`(
                BoxScopeInstance.INSTANCE.align(Modifier, Alignment.BottomCenter),
                0.0f, 0.0f, 0.0f, density.toDp_u2uoSUM(rowHeightPx.intValue), 7
            ),
            LimitInsets(bannerInsets, 15),
        )
        val navBarModifier: Modifier
        // Bottom navigation-bar padding is added only when cutout insets are in use and
        // rowHeightPx is 0. While the editor has set a height, that raise is used instead.
        if ((useDisplayCutout.value as Boolean) && rowHeightPx.intValue == 0) {
            gapComposer.startReplaceGroup(-1326070688)
            val navigationBars = OffsetKt.current(gapComposer).navigationBars
            // 32 = bottom side
            navBarModifier = OffsetKt.windowInsetsPadding(Modifier, LimitInsets(navigationBars, 32))
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(-1325916432)
            gapComposer.end(false)
            navBarModifier = Modifier
        }
        CardKt.SnackbarHost(snackbarHostState, snackbarModifier.then(navBarModifier), null, gapComposer, 6, 4)
        // Closes the map body box, so what follows is the row's next child.
        gapComposer.end(true)

        // The list pane is composed after the box, so the row places it at its end. It uses the
        // same filters and list actions as the sidebar.
        if (showListPane) {
            gapComposer.startReplaceGroup(513560965)
            val paneData = mapControls.value as MapSidebarData.Controls?
            val paneShapes = aircraftShapes.value as AircraftShapes?
            val paneScreen = screenState.value as ScreenState?
            val panePinned = paneScreen?.pinned
            val panePins = panePinned ?: emptyList<Any?>()
            val paneModifier = OffsetKt.windowInsetsPadding(Modifier, LimitInsets(displayCutout, sidebarSides))
            MapSidebarKt.MapListPane(
                sidebarControls, paneData, filters, paneShapes, query, panePins, mapListActions, paneModifier,
                gapComposer, 512
            )
            gapComposer.end(false)
        } else {
            gapComposer.startReplaceGroup(514046270)
            gapComposer.end(false)
        }
        // Closes the row node opened at the start of invoke.
        gapComposer.end(true)
    }
}

/**
 * A composable screen body taking scaffold padding. Map, rail, status card, credits, history and
 * area editor all share measured sizes through the mutable states passed in.
 *
 * [NativeMapScreenContent] builds it as the content of its bottom sheet scaffold.
 */
internal class `NativeMapScreenKt$$ExternalSyntheticLambda72`(
    private val isDark: Boolean,
    private val model: NativeMapViewModel,
    private val airportDetails: State<AirportDetailsState?>,
    private val controller: NativeMapController,
    private val insets: WindowInsets,
    private val density: Density,
    private val hasSheetOffset: Boolean,
    private val sideInset: Int,
    private val layout: HistoryLayout,
    private val view: View,
    private val modifier: Modifier,
    private val camera: State<MapOptions.Camera?>,
    private val screenState: State<ScreenState?>,
    private val aircraftShapes: State<AircraftShapes?>,
    private val mapWatches: State<MapWatches?>,
    private val isHidden: State<Boolean>,
    private val watchedAircraft: State<List<AircraftState>?>,
    private val areaDraft: MutableState<NativeMapViewModel.AreaDraft?>,
    private val areaRadius: Float?,
    private val creditsState: MutableIntState,
    private val sheetState: SheetState,
    private val railOffset: MutableIntState,
    private val topOffset: MutableIntState,
    private val statusBarSpace: Int,
    private val imeOffset: MutableIntState,
    private val historyVisible: State<Boolean>,
    private val isCompact: Boolean,
    private val isTracking: Boolean,
    private val isLoading: MutableState<Boolean>,
    private val isRailExpanded: MutableState<Boolean>,
    private val isBlocked: Boolean,
    private val areaPoints: List<AreaPoint>,
    private val mapStatus: State<MapStatus>,
    private val scope: CoroutineScope,
    private val capState: MutableState<Long?>,
    private val dismissAction: State<Action?>,
    private val snackbarHostState: SnackbarHostState,
    private val updateNotice: UpdateRequiredNotice?,
    private val statusText: State<String?>,
    private val lifecycleState: State<Lifecycle.State>,
    private val isMapInteractive: MutableState<Boolean>,
    private val areaBand: MutableState<Int>,
) : Function3<PaddingValues, Composer, Int, Unit> {

    // The compose compiler gives a class no composable invoke of a function supertype: the body
    // runs as a composable lambda under the scaffold's composer.
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        // Body runs with the composer given to invoke and a changed value of 0, so no input is
        // marked as known unchanged.
        val content: @Composable () -> Unit = { Body(innerPadding) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Body(innerPadding: PaddingValues) {
        // The outer box stacks the map, then the overlay box, which is drawn on top.
        Box(Modifier.fillMaxSize()) {
            // Attribution text and links reported by the map view
            var mapCredits by remember { mutableStateOf<Pair<String?, List<String>>>(null to emptyList()) }

            // Until a camera is known, no map view is composed, but the overlay box below still
            // draws.
            val mapCamera = camera.value
            val screen = screenState.value
            // The map comes before the screen's state: its first rest gives the view model the
            // area whose aircraft make that state.
            if (mapCamera != null) {
                val toggles = screen?.toggles
                // Watch highlights and watched aircraft are passed only when the watch highlight
                // toggle is on and the screen is not hidden. Pins and overlays are likewise
                // emptied while hidden, and isHidden is the outer map-only state.
                val watches = mapWatches.value.takeIf { toggles?.watchHighlight == true && !isHidden.value }
                val watched = watchedAircraft.value.takeIf { toggles?.watchHighlight == true && !isHidden.value }
                    ?: emptyList()
                val pinned = screen?.pinned.takeIf { !isHidden.value } ?: emptyList()
                val airportTarget = airportDetails.value?.best
                // A circle is drawn only when both a draft and a radius exist. If either is
                // missing, null is passed.
                val circle = areaDraft.value?.let { draft ->
                    areaRadius?.let { AreaCircle(draft.latitude, draft.longitude, it) }
                }
                val overlays = screen?.overlaySpecs.takeIf { !isHidden.value } ?: emptyList()
                // The credits callback stores the attribution text and links for MapCredit further
                // down. creditsState is handed over as a reader lambda rather than as its current
                // value.
                NativeMapView(
                    controller,
                    screen?.style?.styleUrl(isDark),
                    mapCamera,
                    model.frames,
                    aircraftShapes.value,
                    toggles?.labelFields,
                    toggles?.militaryHighlight == true,
                    watches,
                    pinned,
                    toggles?.follow == true,
                    { creditsState.intValue },
                    screen?.myLocation,
                    screen?.lastSeenMark,
                    airportTarget,
                    watched,
                    circle,
                    overlays,
                    model::onCameraIdle,
                    model::onAircraftTapped,
                    model::onAirportTapped,
                    model::onMapTapped,
                    model::onMapLongPressed,
                    { text, links -> mapCredits = text to links },
                    SeenMapCredits.process::markDisplayedSeen,
                    Modifier.fillMaxSize(),
                )
            }

            // Size of the overlay box, zero until its first measurement. The rail, status, credits
            // and history layout below all derive from it.
            var railSize by remember { mutableStateOf(IntSize.Zero) }
            val railPanelLayout = LocalLayoutDirection.current
            // Top inset and end-side inset in pixels, with the end side resolved by layout
            // direction.
            val railInsetTop = insets.getTop(density)
            val railInsetEnd = if (railPanelLayout == LayoutDirection.Ltr) {
                insets.getRight(density, railPanelLayout)
            } else {
                insets.getLeft(density, railPanelLayout)
            }
            // Top edge of the sheet in pixels, taken from its drag state. requireOffset throws
            // before the sheet has an offset, and runCatching turns that into null, so the layout
            // falls back to the full box height.
            val railTopEdge = runCatching { sheetState.anchoredDraggableState.requireOffset() }.getOrNull()
            // The centred sheet is at most SheetMaxWidth wide, or narrower on a smaller box.
            val railPanelWidth = min(
                railSize.width,
                with(density) { BottomSheetDefaults.SheetMaxWidth.roundToPx() },
            )
            // Rail width is MapControlRailWidth plus its 16 dp padding. The rail counts as docked
            // when the free strip beside the centred sheet is narrower than the rail plus the end
            // inset. Example: a 1200 px box with a 1000 px sheet leaves 100 px per side, so a 180
            // px rail is docked.
            val railWidth = 16.dp + MapControlRailWidth
            // The centered sheet leaves too little room beside it for the control rail
            val railDocked = (railSize.width - railPanelWidth) / 2 <
                with(density) { railWidth.roundToPx() } + railInsetEnd
            // While the floating actions show, the rail keeps their height plus 8 dp clear above
            // the sheet. Otherwise the gap is 0.
            val railFloatGap = if (hasSheetOffset) railOffset.intValue + with(density) { 8.dp.roundToPx() } else 0
            // Height the rail may use. When docked and the sheet edge is known, it runs down to
            // the sheet top, less the action gap and the history bar. It is always capped by the
            // box height less the editor's room. Example: box 2000, sheet top 1500, gap 160,
            // history 0, editor 0 gives 1340.
            val mapMaxHeight = (if (railDocked && railTopEdge != null) {
                (railTopEdge - railFloatGap - sideInset).coerceAtMost(railSize.height.toFloat())
            } else {
                railSize.height.toFloat()
            }).coerceAtMost((railSize.height - topOffset.intValue).toFloat())
            // These HistoryLayout fields are written during composition. The layout object is
            // passed to both history bars, and the editor's position callback reads mapHeight.
            layout.mapHeight = railSize.height
            // Map height hidden under the sheet, the actions and the history bar, never negative
            // and 0 before the sheet has an offset. Example: 2000 - (1500 - 160 - 0) = 660.
            layout.coveredBottom = if (railTopEdge != null) {
                (railSize.height - (railTopEdge - statusBarSpace - sideInset)).roundToInt().coerceAtLeast(0)
            } else {
                0
            }
            // Width the rail covers at the end edge, including the end inset.
            layout.coveredEnd = with(density) { railWidth.roundToPx() } + railInsetEnd
            // Room for the rail in dp: the usable map height below the top inset, less 16 dp.
            // railMaxHeight takes off another 16 dp, so the rail's top and bottom padding both
            // fit. Example: at density 2, 1340 px with a 60 px inset gives 640 - 16 = 624 dp and a
            // cap of 608 dp.
            val railSpace = with(density) { (mapMaxHeight - railInsetTop).toDp() } - 16.dp
            val railMaxHeight = if (railSize != IntSize.Zero) {
                (railSpace - 16.dp).coerceAtLeast(0.dp)
            } else {
                // Before the first measurement the cap stays unspecified, so heightIn sets no
                // limit.
                Dp.Unspecified
            }

            Box(
                Modifier
                    .fillMaxSize()
                    .onSizeChanged { railSize = it }
                    .onGloballyPositioned { coordinates ->
                        // Distance between the map's bottom edge and the bottom of the window
                        val bottom = coordinates.positionInWindow().y + coordinates.size.height
                        // Pixels between the overlay box's bottom and the bottom of the view,
                        // clamped at 0. The area editor subtracts this from the keyboard height.
                        imeOffset.intValue = (view.height - bottom).roundToInt().coerceAtLeast(0)
                    }
                    .then(modifier),
            ) {
                // Cap height passed to CapContent. When it is positive, the credits are placed
                // below the cap.
                val capHeight = remember { mutableIntStateOf(0) }
                HistoryShown(historyVisible) {
                    HistoryDateBar(model, layout)
                }

                // The cap is shown only when the screen is not hidden and screen state exists. It
                // receives the server clock and the negated isRailExpanded flag.
                if (!isHidden.value) {
                    if (screen != null) {
                        WithCap(mapStatus, model::serverNowMillis, !isRailExpanded.value) { now ->
                            CapContent(
                                screen,
                                now,
                                model,
                                scope,
                                capState,
                                capHeight,
                                dismissAction,
                                snackbarHostState,
                            )
                        }
                    }
                }

                // The rail as MapControlRail takes it: the aircraft list, the options, the
                // user's place and the AR view.
                val sidebarOpen by model._isSidebarOpen.collectAsStateWithLifecycle()
                // Two rail handlers are remembered per view model. The locate handler centres on
                // the user, and the options handler raises showOptions. The rail sits top end
                // inside 16 dp padding, with its height capped at railMaxHeight.
                MapControlRail(
                    screen?.myLocation != null,
                    sidebarOpen,
                    false,
                    {},
                    null,
                    remember(model) { `NativeMapScreenKt$$ExternalSyntheticLambda14`(model, 1) },
                    { model.centerOnUser() },
                    { model.showOptions.value = true },
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .heightIn(max = railMaxHeight),
                    remember(model) { `NativeMapScreenKt$$ExternalSyntheticLambda14`(model, 2) },
                )

                // Lowest point the status card may reach: just above the sheet, within the map
                val statusBottom = (railTopEdge?.let {
                    (it - statusBarSpace - sideInset).coerceAtMost(railSize.height.toFloat())
                } ?: railSize.height.toFloat()).coerceAtMost((railSize.height - topOffset.intValue).toFloat())
                // Room in dp from the top inset down to the lowest card position. The card is
                // shown only when this reaches MIN_STATUS_ROOM and the sheet is not heading to
                // expanded.
                val statusRoom = with(density) { (statusBottom - railInsetTop).toDp() }
                // Measured card height. When the card leaves, it is reset to 0 on dispose, so the
                // credits get the full room back.
                val statusCardHeight = remember { mutableIntStateOf(0) }
                val statusCardHeightDp = with(density) { statusCardHeight.intValue.toDp() }
                if (sheetState.targetValue != SheetValue.Expanded && statusRoom >= MIN_STATUS_ROOM) {
                    DisposableEffect(Unit) {
                        onDispose { statusCardHeight.intValue = 0 }
                    }
                    // The offset moves the card up from the box bottom to statusBottom. Example:
                    // 1340 - 2000 gives -660 px, and the card also keeps STATUS_BOTTOM_MARGIN
                    // below it.
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = railWidth + 8.dp)
                            .padding(bottom = STATUS_BOTTOM_MARGIN)
                            .offset { IntOffset(0, (statusBottom - railSize.height).roundToInt()) }
                            .onSizeChanged { statusCardHeight.intValue = it.height },
                    ) {
                        // A pending update notice takes the card's place, and then no MapStatus is
                        // shown.
                        if (updateNotice != null) {
                            UpdateRequiredCard(updateNotice, Modifier.widthIn(max = 360.dp))
                        } else {
                            MapStatus(
                                mapStatus,
                                statusText,
                                model::serverNowMillis,
                                !isRailExpanded.value,
                                { model.clearAircraft() },
                                null,
                            )
                        }
                    }
                }

                val dateBarBottom = layout.dateBarBottom
                // Credits start below the date bar when hidden, below the cap plus 24 dp when a
                // cap is shown, and at 16 dp otherwise. Example: a 120 px cap at density 2.5 gives
                // 48 + 16 + 8 = 72 dp.
                val creditsTop = if (isHidden.value && dateBarBottom > 0) {
                    with(density) { (dateBarBottom - railInsetTop).toDp() } + 8.dp
                } else if (!isHidden.value && capHeight.intValue > 0) {
                    with(density) { capHeight.intValue.toDp() } + 16.dp + 8.dp
                } else {
                    16.dp
                }
                // Picks the attribution contrast from the map style. SPACE and a missing screen
                // state follow the app theme, as AUTO does.
                val darkAttribution = when (screen?.style) {
                    NativeMapStyle.DARK,
                    NativeMapStyle.SATELLITE -> true

                    NativeMapStyle.LIGHT,
                    NativeMapStyle.STANDARD,
                    NativeMapStyle.TERRAIN -> false

                    NativeMapStyle.AUTO,
                    NativeMapStyle.SPACE,
                    null -> isDark
                }
                // Distinct non-empty attributions of the overlays, or null when there is no screen
                // state.
                val overlayCredits = screenState.value?.let { state ->
                    state.overlaySpecs
                        .map { it.attribution }
                        .filter { it.isNotEmpty() }
                        .toSet()
                }
                // Credits show only while the lifecycle is at least STARTED, nothing is loading,
                // the outer locked and busy flags (isTracking and isBlocked here) are off, the
                // sheet is not heading to expanded and the map is interactive.
                val creditsVisible = lifecycleState.value.isAtLeast(Lifecycle.State.STARTED) &&
                    !isLoading.value && !isTracking && !isBlocked &&
                    sheetState.targetValue != SheetValue.Expanded && isMapInteractive.value
                // When the status card has a height, the space above it loses the card and its
                // bottom margin.
                val creditsSpace = if (statusCardHeightDp > 0.dp) {
                    statusRoom - statusCardHeightDp - STATUS_BOTTOM_MARGIN
                } else {
                    statusRoom
                }
                // Example: 520 dp of room with no card and credits starting at 72 dp leaves 520 -
                // 8 - 72 = 440 dp. The result never goes below 0.
                val creditsMaxHeight = (creditsSpace - 8.dp - creditsTop).coerceAtLeast(0.dp)
                MapCredit(
                    mapCredits.first,
                    mapCredits.second,
                    overlayCredits,
                    creditsVisible,
                    darkAttribution,
                    creditsMaxHeight,
                    model::onOpenUrl,
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            start = 16.dp,
                            top = creditsTop,
                            end = 16.dp + MapControlRailWidth + 8.dp,
                        ),
                    null,
                )

                // The scrubber needs the sheet edge, so it is left out until the sheet has an
                // offset.
                if (railTopEdge != null) {
                    HistoryShown(historyVisible) {
                        HistoryScrubber(
                            model,
                            layout,
                            railTopEdge,
                            statusBarSpace,
                            density,
                            screenState,
                            railSize.height,
                        )
                    }
                }

                // The area editor appears only while a draft exists.
                val draft = areaDraft.value
                if (draft != null) {
                    // Resetting topOffset when the editor leaves releases the caps on map and
                    // status height and drops the outer snackbar raise.
                    DisposableEffect(Unit) {
                        onDispose { topOffset.intValue = 0 }
                    }
                    HoldWindowForKeyboard()
                    val imeBottom = WindowInsets.ime.getBottom(density)
                    // The navigation bar height counts only while isRailExpanded, which is the
                    // outer useDisplayCutout state, is true.
                    val navBottom = if (isRailExpanded.value) {
                        WindowInsets.navigationBars.getBottom(density)
                    } else {
                        0
                    }
                    // Lift the editor above the keyboard, minus what already lies below the map
                    val editorBottom = (max(imeBottom, navBottom) - imeOffset.intValue).coerceAtLeast(0)
                    // Example of the editor's bottom padding: a 900 px keyboard, no navigation bar
                    // and an imeOffset of 300 give 600 px. The position callback sets topOffset to
                    // mapHeight minus the editor's top plus 8 dp, for example 2000 - 1500 + 20 =
                    // 520 px.
                    MapAreaEditor(
                        draft,
                        areaPoints,
                        areaRadius,
                        areaBand.value,
                        model::onAreaLabelChanged,
                        model::onAreaRadiusChanged,
                        model::onAreaBandChanged,
                        model::cancelAreaDraft,
                        model::createAreaWatch,
                        model::deleteAreaWatch,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = with(density) { editorBottom.toDp() })
                            .padding(12.dp)
                            .widthIn(max = BottomSheetDefaults.SheetMaxWidth - 24.dp)
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                // Room the editor takes up from the bottom of the map
                                topOffset.intValue = layout.mapHeight -
                                    coordinates.positionInParent().y.roundToInt() +
                                    with(density) { 8.dp.roundToPx() }
                            },
                    )
                }
            }
        }
    }
}
