/*
 * Draws the feeder list screen. The host connects the view model's state, events and actions to a
 * stateless screen. The screen keeps the card selection locally as a set of receiver ids, and a
 * non-empty set turns the top bar into a count with clear and delete buttons and hides the add
 * button. Removal goes through a confirmation dialog that removes the selected ids and then clears
 * them. The other composables draw one feeder card, the grid header with its sort menu, the
 * register and access offers, and a sparkline.
 */
@file:JvmName("FeederListScreenUi")

package eu.velrerio.apl.feeder.ui

import android.text.format.DateUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.twotone.AddLink
import androidx.compose.material.icons.twotone.CellTower
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.upgrade.ui.UpgradeScreenComposables
import eu.velrerio.apl.R
import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.config.FeederSortMode
import eu.velrerio.apl.search.ui.SearchScreenKtExternalSyntheticLambda0
import eu.velrerio.apl.watch.ui.WatchListScreenKtLambda76

/**
 * By default the view model comes from Hilt, scoped to the current back stack entry. Its
 * navigation and error events are handled here, and everything else is passed on as state and
 * callbacks.
 */
@Composable
fun FeederListScreenHost(
    viewModel: FeederListViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Each visit syncs with the server once.
    LaunchedEffect(viewModel) { viewModel.refresh() }
    // Nothing is drawn until the first state arrives.
    val state = viewModel.state.collectAsState().value ?: return

    // onAddFeeder and onAddLinkedFeeder both go to addFeeder, the first without an id and the
    // second with the linked feeder's id.
    FeederListScreen(
        state = state,
        onRefresh = { viewModel.refresh() },
        onSortModeChange = { viewModel.setSortMode(it) },
        onFeederClick = { viewModel.openFeeder(it) },
        onAddFeeder = { viewModel.addFeeder() },
        onAddLinkedFeeder = { viewModel.addFeeder(it) },
        onAddLocalFeeder = { viewModel.addLocalFeeder() },
        onUpgrade = viewModel::upgrade,
        onRegisterFeeder = viewModel::registerFeeder,
        onStartMonitoring = { viewModel.startMonitoring() },
        onRemoveFeeders = { viewModel.removeFeeders(it) },
    )
}

/**
 * The configured feeders as cards. A long press starts selecting; while anything is selected a tap
 * toggles a card and the top bar offers removal of the selection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeederListScreen(
    state: FeederListViewModel.State,
    onRefresh: () -> Unit,
    onSortModeChange: (FeederSortMode) -> Unit,
    onFeederClick: (FeederListViewModel.FeederItem) -> Unit,
    onAddFeeder: () -> Unit,
    onAddLinkedFeeder: (String) -> Unit,
    onAddLocalFeeder: () -> Unit,
    onUpgrade: () -> Unit,
    onRegisterFeeder: () -> Unit,
    onStartMonitoring: () -> Unit,
    onRemoveFeeders: (Set<String>) -> Unit,
) {
    // rememberSaveable keeps the selected receiver ids across recreation. An empty set means
    // nothing is selected, so selection mode needs no flag of its own.
    val selectedIds: MutableState<Set<String>> = rememberSaveable { mutableStateOf(emptySet()) }
    val isSelectionMode = selectedIds.value.isNotEmpty()
    // The menu and dialog flags use plain remember, so unlike the selection they reset to closed
    // when the screen is recreated.
    var showMoreMenu by remember { mutableStateOf(false) }
    var showRemoveDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (isSelectionMode) {
                        // In selection mode the title is the count, for example 3 while three
                        // cards are selected.
                        Text(selectedIds.value.size.toString())
                    } else {
                        Text(stringResource(R.string.feeder_page_label))
                    }
                },
                navigationIcon = {
                    if (isSelectionMode) {
                        // Emptying the set is all it takes to leave selection mode.
                        IconButton(onClick = { selectedIds.value = emptySet() }) {
                            Icon(Icons.Outlined.Close, contentDescription = stringResource(R.string.common_close_action))
                        }
                    }
                },
                actions = {
                    if (isSelectionMode) {
                        // Delete only opens the dialog; the removal itself happens on its confirm
                        // button.
                        IconButton(onClick = { showRemoveDialog = true }) {
                            Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.common_remove_action))
                        }
                    } else {
                        // Disabled while a refresh runs, so taps cannot start a second one.
                        IconButton(onClick = onRefresh, enabled = !state.isRefreshing) {
                            Icon(Icons.Outlined.Refresh, contentDescription = stringResource(R.string.common_refresh_action))
                        }
                        // The Box anchors the dropdown to the overflow button.
                        Box {
                            IconButton(onClick = { showMoreMenu = true }) {
                                Icon(Icons.Outlined.MoreVert, contentDescription = null)
                            }
                            // Each item closes the menu first and then calls its action.
                            DropdownMenu(expanded = showMoreMenu, onDismissRequest = { showMoreMenu = false }) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.feeder_list_detect_local_title)) },
                                    onClick = {
                                        showMoreMenu = false
                                        onAddLocalFeeder()
                                    },
                                )
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.feeder_monitor_start_action)) },
                                    onClick = {
                                        showMoreMenu = false
                                        onStartMonitoring()
                                    },
                                )
                            }
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            if (!isSelectionMode) {
                // Hidden during selection, so the only actions then are clear and delete.
                FloatingActionButton(onClick = onAddFeeder, content = listPart(6))
            }
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        // The first commit's content: without feeders (once refreshed) the offer that fits the
        // installation (start feeding, link a feeder or add the linked one; add by hand), else
        // the grid: the header (counts and sort), the offer to register or the access card, then
        // the cards.
        Box(modifier = Modifier.padding(padding)) {
            // Built from the screen's state, callbacks, the selection state and the selection
            // flag, then invoked at once with this BoxScope as receiver, so it draws inside the
            // padded box.
            WatchListScreenKtLambda76(
                state,
                onRegisterFeeder,
                onAddLinkedFeeder,
                onAddFeeder,
                onSortModeChange,
                onRegisterFeeder,
                onUpgrade,
                isSelectionMode,
                onFeederClick,
                selectedIds,
            )(this)
        }
    }

    // The dialog is drawn outside the Scaffold, over it, while the flag is set.
    if (showRemoveDialog) {
        // Confirm and dismiss both reset the flag first, so the dialog closes whichever button is
        // pressed.
        AlertDialog(
            onDismissRequest = { showRemoveDialog = false },
            title = listPart(11),
            text = listPart(12),
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemoveDialog = false
                        // SearchScreenKtExternalSyntheticLambda0 2: the selection goes, then it is cleared.
                        SearchScreenKtExternalSyntheticLambda0(
                            onRemoveFeeders as Function1<Any?, Any?>,
                            selectedIds as MutableState<Any?>,
                            2,
                        ).invoke()
                    },
                ) { Text(stringResource(R.string.common_remove_action)) }
            },
            dismissButton = {
                TextButton(onClick = { showRemoveDialog = false }) {
                    Text(stringResource(R.string.common_cancel_action))
                }
            },
        )
    }
}

/** One feeder card; highlighted while [selected]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeederItem(
    item: FeederListViewModel.FeederItem,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    isPro: Boolean,
    onRaiseLimit: () -> Unit,
) {
    val feeder = item.feeder
    // A selected card takes the primary container color; every other card keeps the default card
    // colors.
    val colors = if (selected) {
        CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    } else {
        CardDefaults.cardColors()
    }
    // combinedClickable makes the whole card the target for both tap and long press, and the
    // caller decides what each of them does.
    Card(
        colors = colors,
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
    ) {
        // The first commit's card body; a pro installation is never offered the limit's reset.
        FeederListScreenLambda20(item, feeder, selected, isPro, onRaiseLimit)
    }
}

/** [FeederItem] in the explicit-composer form the compiled-form list items call ([changed], [default] as Compose passes them). */
fun FeederItem(
    item: FeederListViewModel.FeederItem,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    isPro: Boolean,
    onRaiseLimit: () -> Unit,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // The call is wrapped in a lambda and run with the given composer; the lambda receives 0, and
    // changed and default are not passed on.
    val content: @Composable () -> Unit = { FeederItem(item, selected, onClick, onLongClick, isPro, onRaiseLimit) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** Offers to register [feeder] to this installation; [showRegisterRole] for subscribers, who get a bonus. */
@Composable
fun RegisterOfferCard(
    feeder: Feeder,
    showRegisterRole: Boolean,
    onRegister: () -> Unit,
) {
    // The secondary container color sets the offer apart from the feeder cards around it.
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The offer's body is the first commit's (UpgradeScreenComposables id 2).
        UpgradeScreenComposables(2, onRegister, feeder, showRegisterRole)(this, currentComposer, 0)
    }
}

/** Shown to an installation without a linked feeder: linking one is a way to more access. */
@Composable
fun AccessCard(onClick: () -> Unit) {
    // Reuses the upgrade message of the free empty state, with a button that calls onClick.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.upgrade_feeder_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.upgrade_feeder_msg), style = MaterialTheme.typography.bodyMedium)
            // An 18 dp icon and an 8 dp gap come before the label.
            OutlinedButton(onClick = onClick) {
                Icon(Icons.TwoTone.AddLink, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.feeder_link_title))
            }
        }
    }
}

/** A line through [data] scaled to its own range, the area below it filled. */
@Composable
fun Sparkline(
    data: List<ChartPoint>,
    color: Color,
    fillColor: Color,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        // A line needs at least two points, so with zero or one point nothing is drawn.
        if (data.size < 2) return@Canvas
        // x runs from the first point's time to the last's, so data is expected in time order.
        val minT = data.first().timestamp.toEpochMilli()
        // The span is at least 1 ms, so equal timestamps never divide by zero; in that case every
        // point lands at x 0.
        val spanT = (data.last().timestamp.toEpochMilli() - minT).coerceAtLeast(1L).toFloat()
        val minV = data.minOf { it.value }
        // A flat series would give a zero range. 1.0 is used instead, which puts every point on
        // the bottom edge.
        val spanV = (data.maxOf { it.value } - minV).takeIf { it > 0.0 } ?: 1.0
        // For example, on a 100 by 50 canvas the points (t0, 10), (t0 + 1 h, 20) and (t0 + 2 h,
        // 30) map to (0, 50), (50, 25) and (100, 0). y is flipped because canvas y grows downward.
        val points = data.map {
            Offset(
                x = (it.timestamp.toEpochMilli() - minT) / spanT * size.width,
                y = size.height - ((it.value - minV) / spanV).toFloat() * size.height,
            )
        }
        val line = Path().apply {
            moveTo(points.first().x, points.first().y)
            points.drop(1).forEach { lineTo(it.x, it.y) }
        }
        // The area copies the line, drops to the bottom at the last x, runs along the bottom to
        // the first x, and close joins it back to the first point.
        val area = Path().apply {
            addPath(line)
            lineTo(points.last().x, size.height)
            lineTo(points.first().x, size.height)
            close()
        }
        // The fill is drawn first and then the stroke, so the line stays on top of the area.
        drawPath(area, fillColor)
        drawPath(line, color, style = Stroke(width = 2.dp.toPx()))
    }
}

/**
 * A part of the list held by the first commit's singletons ([classId]: 1 to 4 the sort menu's
 * labels and checks, 6 the add button's icon, 11 and 12 the removal's title and question).
 */
@Suppress("UNCHECKED_CAST")
private fun listPart(classId: Int): @Composable () -> Unit =
    `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(classId) as @Composable () -> Unit

/**
 * The grid's header: how many feeders there are and how many are offline, and the sort menu
 * ([currentSortMode] checked; a pick goes to [onSortModeChange], then the menu closes).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun FeederHeaderItem(
    header: FeederListViewModel.Header,
    currentSortMode: FeederSortMode,
    onSortModeChange: (FeederSortMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The state is held as an object as well as through the delegate, because the click lambda
    // below is handed the state itself so that it can close the menu.
    val sortMenuState = remember { mutableStateOf(false) }
    var showSortMenu by sortMenuState
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The header string takes the feeder count and then the offline count, for example 5 and
        // 2.
        Text(
            text = stringResource(R.string.feeder_list_header_x, header.feederCount, header.offlineCount),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.weight(1f),
        )
        // The Box anchors the sort dropdown to its button.
        Box {
            IconButton(onClick = { showSortMenu = true }) {
                Icon(Icons.AutoMirrored.Outlined.Sort, contentDescription = null)
            }
            DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                // Items follow the enum's order, and the check icon is shown only for
                // currentSortMode.
                FeederSortMode.entries.forEach { mode ->
                    DropdownMenuItem(
                        // The first commit's singletons: 1 and 3 the modes' labels, 2 and 4 their checks.
                        text = listPart(if (mode == FeederSortMode.BY_LABEL) 1 else 3),
                        trailingIcon = {
                            if (mode == currentSortMode) listPart(if (mode == FeederSortMode.BY_LABEL) 2 else 4)()
                        },
                        // SearchScreenKtExternalSyntheticLambda0 3 and 4: the mode, then the menu closes.
                        onClick = remember(onSortModeChange, mode) {
                            // remember keyed on the callback and the mode reuses one click lambda
                            // across recompositions until either of them changes.
                            SearchScreenKtExternalSyntheticLambda0(
                                onSortModeChange as Function1<Any?, Any?>,
                                sortMenuState as MutableState<Any?>,
                                if (mode == FeederSortMode.BY_LABEL) 3 else 4,
                            )
                        } as () -> Unit,
                    )
                }
            }
        }
    }
}
