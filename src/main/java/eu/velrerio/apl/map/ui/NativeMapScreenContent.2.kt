package eu.velrerio.apl.map.ui

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.NativeMapStyle
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A composable screen body taking scaffold padding. Map, rail, status card, credits, history and
 * area editor all share measured sizes through the mutable states passed in.
 */
class NativeMapScreenContent(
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
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        Box(Modifier.fillMaxSize()) {
            // Attribution text and links reported by the map view
            var mapCredits by remember { mutableStateOf<Pair<String?, List<String>>>(null to emptyList()) }

            val mapCamera = camera.value
            val screen = screenState.value
            if (mapCamera != null && screen != null) {
                val toggles = screen.toggles
                // Watch data is passed only with the watch highlight on and overlays shown.
                // Otherwise watches become null and watched becomes empty.
                val watches = mapWatches.value.takeIf { toggles.watchHighlight && !isHidden.value }
                val watched = watchedAircraft.value.takeIf { toggles.watchHighlight && !isHidden.value }
                    ?: emptyList()
                val pinned = screen.pinned.takeIf { !isHidden.value } ?: emptyList()
                val airportTarget = airportDetails.value?.best
                // A circle is drawn only when both a draft and a radius exist.
                val circle = areaDraft.value?.let { draft ->
                    areaRadius?.let { AreaCircle(draft.latitude, draft.longitude, it) }
                }
                val overlays = screen.overlaySpecs.takeIf { !isHidden.value } ?: emptyList()
                NativeMapView(
                    controller,
                    screen.style.styleUrl(isDark),
                    mapCamera,
                    model.frames,
                    aircraftShapes.value,
                    toggles.labelFields,
                    toggles.militaryHighlight,
                    watches,
                    pinned,
                    toggles.follow,
                    { creditsState.intValue },
                    screen.myLocation,
                    screen.lastSeenMark,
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

            var railSize by remember { mutableStateOf(IntSize.Zero) }
            val railPanelLayout = LocalLayoutDirection.current
            val railInsetTop = insets.getTop(density)
            val railInsetEnd = if (railPanelLayout == LayoutDirection.Ltr) {
                insets.getRight(density, railPanelLayout)
            } else {
                insets.getLeft(density, railPanelLayout)
            }
            // requireOffset throws until the sheet's anchors are laid out, so null here means the
            // sheet top is not known yet. The rail, status card and scrubber then fall back to the
            // full map height.
            val railTopEdge = runCatching { sheetState.anchoredDraggableState.requireOffset() }.getOrNull()
            // Width the sheet actually takes, since it never grows past SheetMaxWidth. Example: a
            // 1200 px map with a 900 px sheet leaves 150 px per side. If the rail plus end inset
            // needs 200 px, the rail docks.
            val railPanelWidth = min(
                railSize.width,
                with(density) { BottomSheetDefaults.SheetMaxWidth.roundToPx() },
            )
            val railWidth = 16.dp + MapControlRailWidth
            // The centered sheet leaves too little room beside it for the control rail
            val railDocked = (railSize.width - railPanelWidth) / 2 <
                with(density) { railWidth.roundToPx() } + railInsetEnd
            // Extra clearance above the sheet, used only when a sheet offset applies: that offset
            // plus 8 dp.
            val railFloatGap = if (hasSheetOffset) railOffset.intValue + with(density) { 8.dp.roundToPx() } else 0
            // The rail's lower limit. When docked beside a known sheet, it stops above the sheet
            // top, less the float gap and side inset, and never below the map. It is then capped
            // above any space the area editor claims. Example: height 2000, sheet top 1500, gap 0,
            // side inset 40 gives 1460; a topOffset of 600 lowers it to 1400.
            val mapMaxHeight = (if (railDocked && railTopEdge != null) {
                (railTopEdge - railFloatGap - sideInset).coerceAtMost(railSize.height.toFloat())
            } else {
                railSize.height.toFloat()
            }).coerceAtMost((railSize.height - topOffset.intValue).toFloat())
            // Written on every composition because the area editor's position callback reads it to
            // work out topOffset.
            layout.mapHeight = railSize.height
            // Pixels of the map hidden behind the sheet. Example: height 2000, sheet top 1500,
            // status bar 60, side inset 40 gives 2000 - 1400 = 600. It is clamped to 0 when the
            // sheet sits below the map.
            layout.coveredBottom = if (railTopEdge != null) {
                (railSize.height - (railTopEdge - statusBarSpace - sideInset)).roundToInt().coerceAtLeast(0)
            } else {
                0
            }
            layout.coveredEnd = with(density) { railWidth.roundToPx() } + railInsetEnd
            // 16 dp for the rail's top padding. The next step removes another 16 dp for its bottom
            // padding.
            val railSpace = with(density) { (mapMaxHeight - railInsetTop).toDp() } - 16.dp
            // Before the first measurement the size is zero, so the height limit is left
            // unspecified rather than clamped to 0.
            val railMaxHeight = if (railSize != IntSize.Zero) {
                (railSpace - 16.dp).coerceAtLeast(0.dp)
            } else {
                Dp.Unspecified
            }

            Box(
                Modifier
                    .fillMaxSize()
                    .onSizeChanged { railSize = it }
                    .onGloballyPositioned { coordinates ->
                        // Distance between the map's bottom edge and the bottom of the window
                        val bottom = coordinates.positionInWindow().y + coordinates.size.height
                        // Window pixels below the map, never negative. The area editor subtracts
                        // this from the keyboard height.
                        imeOffset.intValue = (view.height - bottom).roundToInt().coerceAtLeast(0)
                    }
                    .then(modifier),
            ) {
                // Filled in by CapContent and read below to push the credits under the cap.
                val capHeight = remember { mutableIntStateOf(0) }
                HistoryShown(historyVisible) {
                    HistoryDateBar(model, layout)
                }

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

                MapControlRail(
                    isRailExpanded.value,
                    model.hasRotationSensor,
                    isCompact,
                    { model.toggleTracking(isLoading.value, isTracking) },
                    if (!isHidden.value && areaDraft.value == null) {
                        { model.centerOnUser() }
                    } else {
                        null
                    },
                    { model.resetNorth() },
                    { isRailExpanded.value = !isRailExpanded.value },
                    { model.showSourceCredits() },
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                        .heightIn(max = railMaxHeight),
                )

                // Lowest point the status card may reach: just above the sheet, within the map
                val statusBottom = (railTopEdge?.let {
                    (it - statusBarSpace - sideInset).coerceAtMost(railSize.height.toFloat())
                } ?: railSize.height.toFloat()).coerceAtMost((railSize.height - topOffset.intValue).toFloat())
                val statusRoom = with(density) { (statusBottom - railInsetTop).toDp() }
                val statusCardHeight = remember { mutableIntStateOf(0) }
                val statusCardHeightDp = with(density) { statusCardHeight.intValue.toDp() }
                // The status card is dropped while the sheet is heading to expanded, or when the
                // space above the sheet is below MIN_STATUS_ROOM.
                if (sheetState.targetValue != SheetValue.Expanded && statusRoom >= MIN_STATUS_ROOM) {
                    // Resets the measured height when the card leaves composition, so the credits
                    // below take back that space.
                    DisposableEffect(Unit) {
                        onDispose { statusCardHeight.intValue = 0 }
                    }
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = railWidth + 8.dp)
                            .padding(bottom = STATUS_BOTTOM_MARGIN)
                            .offset { IntOffset(0, (statusBottom - railSize.height).roundToInt()) }
                            .onSizeChanged { statusCardHeight.intValue = it.height },
                    ) {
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
                // With overlays hidden, credits go 8 dp below the date bar. With the cap shown,
                // they go below it plus its 16 dp padding and an 8 dp gap. Otherwise they use the
                // plain 16 dp margin.
                val creditsTop = if (isHidden.value && dateBarBottom > 0) {
                    with(density) { (dateBarBottom - railInsetTop).toDp() } + 8.dp
                } else if (!isHidden.value && capHeight.intValue > 0) {
                    with(density) { capHeight.intValue.toDp() } + 16.dp + 8.dp
                } else {
                    16.dp
                }
                // Picks the attribution contrast from the map style. SPACE and a missing screen
                // state follow the app theme.
                val darkAttribution = when (screen?.style) {
                    NativeMapStyle.DARK,
                    NativeMapStyle.SATELLITE -> true

                    NativeMapStyle.LIGHT,
                    NativeMapStyle.STANDARD,
                    NativeMapStyle.TERRAIN -> false

                    NativeMapStyle.SPACE,
                    null -> isDark
                }
                // Overlays without attribution are skipped, and toSet collapses overlays that
                // share the same text.
                val overlayCredits = screenState.value?.let { state ->
                    state.overlaySpecs
                        .map { it.attribution }
                        .filter { it.isNotEmpty() }
                        .toSet()
                }
                // Credits show only while the screen is at least STARTED, nothing is loading or
                // tracking or blocked, the sheet is not expanding, and the map accepts input.
                val creditsVisible = lifecycleState.value.isAtLeast(Lifecycle.State.STARTED) &&
                    !isLoading.value && !isTracking && !isBlocked &&
                    sheetState.targetValue != SheetValue.Expanded && isMapInteractive.value
                // When the status card is present, its height and bottom margin come out of the
                // room left for the credits.
                val creditsSpace = if (statusCardHeightDp > 0.dp) {
                    statusRoom - statusCardHeightDp - STATUS_BOTTOM_MARGIN
                } else {
                    statusRoom
                }
                // Clamped to 0 so a crowded screen gives an empty credits area instead of a
                // negative height.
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

                // The scrubber is positioned from the sheet top, so it waits until that offset is
                // known.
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

                val draft = areaDraft.value
                if (draft != null) {
                    // Clears the editor's claimed height once the draft ends, so the rail and
                    // status card regain the full map.
                    DisposableEffect(Unit) {
                        onDispose { topOffset.intValue = 0 }
                    }
                    HoldWindowForKeyboard()
                    val imeBottom = WindowInsets.ime.getBottom(density)
                    // The navigation bar is counted only while the rail is expanded.
                    val navBottom = if (isRailExpanded.value) {
                        WindowInsets.navigationBars.getBottom(density)
                    } else {
                        0
                    }
                    // Lift the editor above the keyboard, minus what already lies below the map
                    val editorBottom = (max(imeBottom, navBottom) - imeOffset.intValue).coerceAtLeast(0)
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
