/*
 * Renders the watch list screen with Jetpack Compose, split into a host and a stateless screen.
 * The host collects the view model's state, reports lifecycle start and stop, and wires an
 * intent-sender launcher, then passes a non-null state and callbacks to WatchListScreen. The
 * screen keeps its own UI state (selected ids, add dialog, delete confirmation, sort menu) and
 * shows either an empty prompt or a lazy list of single and multi watch cards. Each card uses one
 * header, a custom layout that fits the title around a status pill, and may add a seven-day
 * activity footer. Two plain functions run composables against a caller-supplied Composer.
 */
package eu.velrerio.apl.watch.ui

import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.twotone.AirplanemodeInactive
import androidx.compose.material.icons.twotone.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.compose.LoadingBox
import eu.velrerio.apl.common.compose.SquawkText
import eu.velrerio.apl.common.compose.StatusPill
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.SquawkEmergency
import eu.velrerio.apl.main.ui.update.UpdateRequiredBanner
import eu.velrerio.apl.watch.ui.chart.ActivityHeatStrip
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.main.ui.update.rememberUpdateRequiredNotice
import eu.velrerio.apl.watch.core.WatchSortMode
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val TAG = logTag("Watch", "List", "Screen")

/**
 * Fixed width of the photo column in a single-watch card; the text column beside it takes the rest
 * through weight(1f).
 */
private val WATCH_PHOTO_WIDTH = 104.dp

@Composable
fun WatchListScreenHost(
    stateSource: WatchListViewModel = hiltViewModel(),
) {
    // Both handlers are given the view model itself, so navigation and error events from it are
    // handled while this host is composed.
    NavigationEventHandler(stateSource)
    ErrorEventHandler(stateSource)
    // The initial value is null, so the loading box shows until the state flow emits for the first
    // time.
    val state by stateSource.state.collectAsStateWithLifecycle(initialValue = null)
    val updateNotice = rememberUpdateRequiredNotice()

    // Keyed on Unit, so refresh runs once each time the host enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { stateSource.refresh() }

    // Tracks whether the screen is currently started.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Plain remember, not saveable: after recreation it starts false again and is corrected by the
    // observer below.
    val isStarted = remember { mutableStateOf(false) }
    DisposableEffect(lifecycleOwner) {
        // Only ON_START and ON_STOP change the flag; every other event keeps the current value, so
        // ON_RESUME or ON_PAUSE never flip it. A lifecycle observer added late is first brought up
        // to the owner's current state, so an already started screen gets ON_START and becomes
        // true at once.
        val observer = LifecycleEventObserver { _, event ->
            isStarted.value = when (event) {
                Lifecycle.Event.ON_START -> true
                Lifecycle.Event.ON_STOP -> false
                else -> isStarted.value
            }
        }
        // The observer is added and removed inside the same effect, so swapping the lifecycle
        // owner detaches the old observer before a new one is attached.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Keyed on the flag's value, so the view model gets one call per change, including an initial
    // call with false on first composition.
    LaunchedEffect(isStarted.value) {
        stateSource.setScreenStarted(isStarted.value)
    }

    // The result callback is empty, so results of launched intent senders are not read here; the
    // launcher is only used through collectLauncher below.
    val intentSenderLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult()
    ) { }

    LaunchedEffect(lifecycleOwner) {
        // Keyed on the lifecycle owner, so collection restarts with the new owner if it changes
        // and stops when the host leaves composition.
        stateSource.collectLauncher(lifecycleOwner, intentSenderLauncher)
    }

    // Copied into a local value so the delegated state can be smart-cast to non-null.
    val current = state
    if (current != null) {
        WatchListScreen(
            state = current,
            onRefresh = stateSource::refresh,
            onAdd = stateSource::showAddWatchOptions,
            onWatchClick = { stateSource.openWatch(it) },
            onThumbnailClick = stateSource::openThumbnail,
            onItemClick = stateSource::showAircraftDetails,
            onTrackedAircraftClick = stateSource::showAllTracked,
            onDelete = stateSource::deleteSelected,
            onSortModeSelected = stateSource::setSortMode,
            onUpgrade = stateSource::goUpgrade,
            updateNotice = updateNotice,
        )
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Shown until the first state arrives; the Box centers it across the whole screen.
            LoadingBox(Modifier)
        }
    }
}

/**
 * [WatchListScreenHost] in the explicit-composer form the watch navigation's compiled entry calls;
 * a null [stateSource] takes the screen's own.
 */
fun WatchListScreenHost(stateSource: WatchListViewModel?, composer: Composer, changed: Int) {
    // Wrapping both calls in one lambda lets the null case fall back to the default argument, so
    // hiltViewModel supplies the view model.
    val content: @Composable () -> Unit = {
        if (stateSource == null) WatchListScreenHost() else WatchListScreenHost(stateSource)
    }
    // The composable lambda is called directly with the given composer and 0 as its changed flags.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchListScreen(
    state: WatchListViewModel.State,
    onRefresh: () -> Unit,
    onAdd: (WatchListViewModel.WatchType) -> Unit,
    onWatchClick: (WatchListViewModel.WatchItem) -> Unit,
    onThumbnailClick: (PlanespottersMeta) -> Unit,
    onItemClick: (Aircraft) -> Unit,
    onTrackedAircraftClick: (Watch.Status) -> Unit,
    onDelete: (Set<String>) -> Unit,
    onSortModeSelected: (WatchSortMode) -> Unit,
    onUpgrade: () -> Unit,
    updateNotice: UpdateRequiredNotice?,
) {
    // Items come straight from state; everything below that depends on the list (known ids, empty
    // check, rows) reads this one value.
    val items = state.items
    // The add dialog and delete confirmation use rememberSaveable, so they stay open across
    // configuration changes; the sort menu uses plain remember and closes.
    var addMenuVisible by rememberSaveable { mutableStateOf(false) }
    var deleteConfirmVisible by rememberSaveable { mutableStateOf(false) }
    var sortMenuVisible by remember { mutableStateOf(false) }
    // Stored in a set, so selecting an id twice has no effect; SelectionSaver turns it into a list
    // for saving.
    var selectedIds by rememberSaveable(stateSaver = SelectionSaver) { mutableStateOf(emptySet<String>()) }
    // Drop stale selections when the list changes (e.g. after delete).
    val knownWatchIds = remember(items) { items.map { it.status.id }.toSet() }
    // Computed on every composition, so an id that was deleted or no longer listed is never
    // counted, even before the effect below writes back. Example: selected {a, b} while items hold
    // {a, c} gives an active selection of {a}.
    val activeSelection = selectedIds.intersect(knownWatchIds)
    // Writes the pruned set back so stale ids don't stay in saved state; until it runs the UI
    // already relies on activeSelection. In the example above selectedIds becomes {a}.
    LaunchedEffect(knownWatchIds) { selectedIds = selectedIds.intersect(knownWatchIds) }
    // Selection mode follows activeSelection, not the raw selectedIds.
    val isSelectionMode = activeSelection.isNotEmpty()

    // Enabled only while something is selected, so back first clears the selection and only a
    // second back leaves the screen.
    BackHandler(enabled = isSelectionMode) { selectedIds = emptySet() }

    Scaffold(
        topBar = {
            if (isSelectionMode) {
                // Selection bar: the title is the count of active selections, not of the raw set.
                TopAppBar(
                    title = { Text(activeSelection.size.toString()) },
                    navigationIcon = {
                        IconButton(onClick = { selectedIds = emptySet() }) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = { selectedIds = knownWatchIds }) {
                            Icon(Icons.Filled.SelectAll, contentDescription = null)
                        }
                        IconButton(onClick = { deleteConfirmVisible = true }) {
                            Icon(Icons.Filled.Delete, contentDescription = null)
                        }
                    },
                )
            } else {
                TopAppBar(
                    title = { Text(stringResource(id = R.string.watch_list_label)) },
                    actions = {
                        Box {
                            IconButton(onClick = { sortMenuVisible = true }) {
                                Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null)
                            }
                            // Placed in the same Box as the sort button so the dropdown anchors to
                            // that button.
                            DropdownMenu(
                                expanded = sortMenuVisible,
                                onDismissRequest = { sortMenuVisible = false },
                            ) {
                                // One item per sort mode in declared order; the check icon marks
                                // the mode currently in state, and a pick closes the menu before
                                // reporting it.
                                WatchSortMode.entries.forEach { option ->
                                    DropdownMenuItem(
                                        text = { Text(text = stringResource(option.labelRes)) },
                                        onClick = {
                                            sortMenuVisible = false
                                            onSortModeSelected(option)
                                        },
                                        trailingIcon = if (option == state.sortMode) {
                                            { Icon(Icons.Filled.Check, contentDescription = null) }
                                        } else null,
                                    )
                                }
                            }
                        }
                        IconButton(onClick = { addMenuVisible = true }) {
                            Icon(Icons.Filled.Add, contentDescription = null)
                        }
                    },
                )
            }
        },
        contentWindowInsets = aplContentWindowInsets(true),
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Above both the empty prompt and the list, so an update notice shows either way;
                // what it draws for a null notice is up to the banner.
                UpdateRequiredBanner(updateNotice)
                if (items.isEmpty()) {
                    // Its button opens the same add dialog as the top bar's add icon.
                    EmptyWatchContent(
                        onAdd = { addMenuVisible = true },
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 8.dp),
                    ) {
                        // The over-limit banner, if any, is the first list entry and scrolls with
                        // the cards; it has no key.
                        state.overLimitBanner?.let { banner ->
                            item { OverLimitBannerCard(banner = banner) }
                        }
                        // Items are keyed by watch id, so the ids must be unique within the list;
                        // the key also keeps row state attached to the same watch when the order
                        // changes.
                        items(items, key = { it.status.id }) { item ->
                            val id = item.status.id
                            val isSelected = id in activeSelection
                            // Built from activeSelection, so toggling also drops stale ids.
                            // Example: active {a} and tapping b stores {a, b}; tapping a again
                            // stores {b}.
                            val toggleSelection: () -> Unit = {
                                selectedIds = if (isSelected) activeSelection - id else activeSelection + id
                            }
                            // In selection mode a tap toggles the item instead of opening it.
                            val onClick: () -> Unit = {
                                if (isSelectionMode) toggleSelection() else onWatchClick(item)
                            }
                            // The when needs no else branch, so Single and Multi must be the only
                            // WatchItem subtypes; a long press on either always toggles selection.
                            when (item) {
                                is WatchListViewModel.WatchItem.Single -> SingleWatchItem(
                                    single = item,
                                    now = state.now,
                                    selectionMode = isSelectionMode,
                                    isSelected = isSelected,
                                    onClick = onClick,
                                    onLongClick = toggleSelection,
                                    onThumbnailClick = onThumbnailClick,
                                )

                                is WatchListViewModel.WatchItem.Multi -> MultiWatchItem(
                                    multi = item,
                                    now = state.now,
                                    selectionMode = isSelectionMode,
                                    isSelected = isSelected,
                                    onClick = onClick,
                                    onLongClick = toggleSelection,
                                    onAircraftClick = onItemClick,
                                    onThumbnailClick = onThumbnailClick,
                                    onShowAll = { onTrackedAircraftClick(item.status) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The confirm slot is empty: picking a type or its lock icon closes the dialog, and cancel
    // closes it without a callback.
    if (addMenuVisible) {
        AlertDialog(
            onDismissRequest = { addMenuVisible = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { addMenuVisible = false }) {
                    Text(stringResource(R.string.general_cancel_action))
                }
            },
            title = { Text(stringResource(R.string.watch_list_item_add_title)) },
            text = {
                Column {
                    // Lists every watch type in declared order; the when below has no else, so
                    // each type needs its own label resource.
                    WatchListViewModel.WatchType.entries.forEach { type ->
                        val label = stringResource(
                            when (type) {
                                WatchListViewModel.WatchType.FLIGHT -> R.string.watch_type_flight_label
                                WatchListViewModel.WatchType.AIRCRAFT -> R.string.watch_type_aircraft_label
                                WatchListViewModel.WatchType.SQUAWK -> R.string.watch_type_squawk_label
                                WatchListViewModel.WatchType.LOCATION -> R.string.watch_type_location_label
                            }
                        )
                        // A type in state.lockedTypes gets a lock button that runs onUpgrade;
                        // tapping the row itself still calls onAdd with that type.
                        AddWatchTypeItem(
                            icon = type.icon,
                            label = label,
                            isLocked = type in state.lockedTypes,
                            onClick = {
                                addMenuVisible = false
                                onAdd(type)
                            },
                            onUpgrade = {
                                addMenuVisible = false
                                onUpgrade()
                            },
                        )
                    }
                }
            },
        )
    }

    // Confirming passes the active selection, not the raw set, so stale ids are never sent to
    // onDelete; the selection is then cleared and the dialog closed.
    if (deleteConfirmVisible) {
        AlertDialog(
            onDismissRequest = { deleteConfirmVisible = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDelete(activeSelection)
                        selectedIds = emptySet()
                        deleteConfirmVisible = false
                    },
                ) {
                    Text(stringResource(R.string.general_delete_action))
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteConfirmVisible = false }) {
                    Text(stringResource(R.string.general_cancel_action))
                }
            },
            title = { Text(stringResource(R.string.watch_list_delete_selected_title)) },
            text = {
                Text(
                    pluralStringResource(
                        R.plurals.watch_list_delete_selected_msg,
                        activeSelection.size,
                        activeSelection.size,
                    )
                )
            },
        )
    }
}

/**
 * Keeps the selection across configuration changes. Stored as a list because the default saver
 * can't bundle a set.
 */
private val SelectionSaver = Saver<Set<String>, Any>(
    save = { selectedIds -> selectedIds.toList() },
    restore = { savedIds -> (savedIds as? List<*>)?.filterIsInstance<String>()?.toSet() ?: emptySet() },
)

@Composable
private fun OverLimitBannerCard(banner: OverLimitBanner) {
    // With a null count the message is a plain string; otherwise it is a plural with count as
    // quantity and as argument.
    val title = stringResource(R.string.watch_over_limit_banner_title)
    val count = banner.count
    val body = if (count == null) {
        stringResource(banner.messageRes)
    } else {
        pluralStringResource(banner.messageRes, count, count)
    }
    WatchBannerCard(title = title, body = body)
}

@Composable
internal fun WatchBannerCard(
    title: String,
    body: String,
) {
    // Shared banner card in tertiary container colors; it fills the width and adds vertical
    // padding of its own.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
        ),
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = body,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WatchCard(
    selectionMode: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // One card shape for both single and multi watches; a selected card switches to the primary
    // container color.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .semantics { if (selectionMode) selected = isSelected }
            .clip(CardDefaults.shape)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        colors = if (isSelected) {
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Column { content() }
    }
}

@Composable
private fun SingleWatchItem(
    single: WatchListViewModel.WatchItem.Single,
    now: Instant,
    selectionMode: Boolean = false,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    onThumbnailClick: (PlanespottersMeta) -> Unit,
) {
    val status = single.status
    val aircraft = single.aircraft
    // An aircraft-type watch builds its photo query from its own hex and the item's registration,
    // even with no live aircraft; other watches use the live aircraft if there is one, else no
    // photo.
    val thumbnailQuery = when {
        status is AircraftWatch.Status -> AircraftThumbnailQuery(status.hex, single.registration)
        aircraft != null -> AircraftThumbnailQuery(aircraft.hex, aircraft.registration)
        else -> null
    }
    WatchCard(
        selectionMode = selectionMode,
        isSelected = isSelected,
        onClick = onClick,
        onLongClick = onLongClick,
    ) {
        val contentColor = MaterialTheme.colorScheme.onSurfaceVariant
        Row(modifier = Modifier.fillMaxWidth()) {
            // With no query the photo column is left out and the weighted text column takes the
            // full width.
            if (thumbnailQuery != null) {
                PlanespottersThumbnail(
                    data = thumbnailQuery,
                    modifier = Modifier.width(WATCH_PHOTO_WIDTH),
                    onClickPhoto = onThumbnailClick,
                    onLongClickPhoto = onLongClick,
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                WatchHeader(
                    title = status.label,
                    item = single,
                    now = now,
                    isSelected = isSelected,
                    contentColor = contentColor,
                )
                // The squawk and distance line needs a live aircraft; without one only the header
                // is shown.
                if (aircraft != null) {
                    SquawkAndDistance(aircraft, single.distanceText, contentColor)
                }
            }
        }
        // Drawn below the row so the activity strip spans the full card width, photo column
        // included.
        ActivityFooter(single, contentColor)
    }
}

@Composable
private fun MultiWatchItem(
    multi: WatchListViewModel.WatchItem.Multi,
    now: Instant,
    selectionMode: Boolean = false,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    onAircraftClick: (Aircraft) -> Unit,
    onThumbnailClick: (PlanespottersMeta) -> Unit,
    onShowAll: () -> Unit,
) {
    val status = multi.status
    WatchCard(
        selectionMode = selectionMode,
        isSelected = isSelected,
        onClick = onClick,
        onLongClick = onLongClick,
    ) {
        val contentColor = MaterialTheme.colorScheme.onSurfaceVariant
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            WatchHeader(
                title = status.label,
                item = multi,
                now = now,
                isSelected = isSelected,
                contentColor = contentColor,
            )
            // With no aircraft the card shows the none-at-last-check row, and the show-all button
            // is left out.
            if (multi.aircraft.isEmpty()) {
                NoneAtLastCheckRow(contentColor)
            } else {
                // Each tracked aircraft gets its own row; tapping it opens that aircraft, while a
                // long press toggles the whole card's selection.
                multi.aircraft.forEach { aircraft ->
                    TrackedAircraftRow(
                        aircraft = aircraft,
                        contentColor = contentColor,
                        onClick = { onAircraftClick(aircraft) },
                        onLongClick = onLongClick,
                        onThumbnailClick = onThumbnailClick,
                    )
                }
                TextButton(onClick = onShowAll) {
                    Text(stringResource(R.string.watch_list_show_all_action))
                }
            }
        }
        ActivityFooter(multi, contentColor)
    }
}

@Composable
private fun WatchHeader(
    title: String,
    item: WatchListViewModel.WatchItem,
    now: Instant,
    isSelected: Boolean,
    contentColor: Color,
    icon: ImageVector? = null,
) {
    // Picks one status in order of priority: a server label wins, then the live state when liveNow
    // returns non-null, else the last-seen age.
    val statusKind = when {
        item.serverLabel != null -> WatchStatusKind.SERVER_TEXT
        liveNow(item.status, item.liveCount) != null -> WatchStatusKind.LIVE
        else -> WatchStatusKind.AGE
    }
    val isNotificationEnabled = item.status.watch.isNotificationEnabled
    WatchHeaderLayout(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    WatchTypeIcon(icon, isSelected, contentColor, Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        },
        status = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                WatchStatusLabel(item, statusKind, now)
                if (isNotificationEnabled) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        imageVector = Icons.Filled.Notifications,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        },
        statusEndPadding = if (statusKind == WatchStatusKind.AGE && !isNotificationEnabled && !isSelected) 8.dp else 0.dp,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Title on the start, status on the end; the title gets whatever width the status leaves over.
 */
@Composable
private fun WatchHeaderLayout(
    title: @Composable () -> Unit,
    status: @Composable () -> Unit,
    statusEndPadding: Dp,
    modifier: Modifier,
) {
    // Rebuilt only when the end padding changes; title and status arrive as two lists of
    // measurables, in the order of contents below.
    val measurePolicy = remember(statusEndPadding) {
        MultiContentMeasurePolicy { (titleMeasurables, statusMeasurables), constraints ->
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Status is measured first with minimums set to zero, so it takes its natural width
            // and the title is fitted into what remains.
            val statusPlaceables = statusMeasurables.map { it.measure(looseConstraints) }
            val statusWidth = statusPlaceables.maxOfOrNull { it.width } ?: 0
            val endPadding = statusEndPadding.roundToPx()
            // Clamped at zero so a wide status never gives the title a negative width. Example:
            // maxWidth 300 px, status 90 px, 8 dp at density 2 = 16 px gives the title at most 194
            // px.
            val titleMaxWidth = (constraints.maxWidth - statusWidth - endPadding).coerceAtLeast(0)
            val titlePlaceables = titleMeasurables.map { it.measure(looseConstraints.copy(maxWidth = titleMaxWidth)) }
            // The row is as tall as its tallest child; each child is then centered vertically
            // within that height.
            val height = maxOf(
                titlePlaceables.maxOfOrNull { it.height } ?: 0,
                statusPlaceables.maxOfOrNull { it.height } ?: 0,
            )
            // The layout always takes the full maximum width, so the status lands at the end
            // whatever the title's width.
            layout(constraints.maxWidth, height) {
                titlePlaceables.forEach { it.placeRelative(0, (height - it.height) / 2) }
                // The status starts at maxWidth minus its width and the padding, so in the example
                // it is placed at x = 194; placeRelative mirrors both for right-to-left layouts.
                val statusX = constraints.maxWidth - statusWidth - endPadding
                statusPlaceables.forEach { it.placeRelative(statusX, (height - it.height) / 2) }
            }
        }
    }
    Layout(
        contents = listOf(title, status),
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

@Composable
private fun EmptyWatchContent(
    onAdd: () -> Unit,
    modifier: Modifier,
) {
    // The caller's modifier comes first, so the 32 dp padding lies inside whatever size the caller
    // gives.
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.watch_list_list_addnew_msg),
            modifier = Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
        FilledTonalButton(onClick = onAdd) {
            Icon(Icons.Filled.Add, null, Modifier.size(20.dp))
            Spacer(Modifier.size(8.dp))
            Text(text = stringResource(R.string.watch_list_item_add))
        }
    }
}

@Composable
private fun NoneAtLastCheckRow(contentColor: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon and the message share the card's content color.
        Icon(
            imageVector = Icons.TwoTone.AirplanemodeInactive,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = contentColor,
        )
        Spacer(Modifier.width(4.dp))
        DetailText(stringResource(R.string.watch_list_item_none_at_last_check_msg), contentColor)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TrackedAircraftRow(
    aircraft: Aircraft,
    contentColor: Color,
    onClick: (() -> Unit)?,
    onLongClick: () -> Unit,
    onThumbnailClick: (PlanespottersMeta) -> Unit,
) {
    // With a null onClick the row has no click handling at all; the thumbnail keeps its own photo
    // click either way.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
                } else {
                    Modifier
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val registration = aircraft.registration
        PlanespottersThumbnail(
            data = AircraftThumbnailQuery(aircraft.hex, registration),
            modifier = Modifier.size(54.dp, 36.dp),
            onClickPhoto = onThumbnailClick,
            onLongClickPhoto = onLongClick,
        )
        Spacer(Modifier.width(8.dp))
        // Callsign first, then registration, then the hex code as the last resort.
        val primaryName = aircraft.callsign?.takeIf { it.isNotBlank() }
            ?: registration
            ?: "#${aircraft.hex.uppercase(Locale.ROOT)}"
        // The registration is left out when it is already the primary name; description is
        // preferred over airframe, and nulls drop out.
        val details = listOfNotNull(
            registration?.takeIf { it != primaryName },
            aircraft.description ?: aircraft.airframe,
        )
        val text = buildAnnotatedString {
            append(primaryName)
            if (details.isNotEmpty()) {
                withStyle(SpanStyle(color = contentColor)) {
                    // The prefix puts a separator before the first detail too. Example: callsign
                    // ABC123, registration X-YZ, airframe A320 gives "ABC123 · X-YZ · A320", and
                    // only the part after the name takes contentColor.
                    append(details.joinToString(separator = " · ", prefix = " · "))
                }
            }
        }
        Text(
            text = text,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun SquawkAndDistance(
    aircraft: Aircraft,
    distance: String?,
    contentColor: Color,
) {
    val squawk = aircraft.squawk
    // Nothing is drawn when both parts are missing; the separator below only appears when both are
    // present.
    if (squawk == null && distance == null) return
    val style = MaterialTheme.typography.bodySmall
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (squawk != null) {
            // The second argument is true when the squawk maps to an emergency code.
            SquawkText(squawk, SquawkEmergency.fromSquawk(aircraft.squawk) != null, style, contentColor)
        }
        if (squawk != null && distance != null) {
            Text(text = " · ", color = contentColor, style = style)
        }
        if (distance != null) {
            Text(text = distance, color = contentColor, style = style)
        }
    }
}

@Composable
private fun LocationSummaryRow(
    summary: WatchListViewModel.LocationSummary,
    now: Instant,
    contentColor: Color,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val locale = LocalConfiguration.current.locales[0]
    val is24Hour = DateFormat.is24HourFormat(context)
    val zone = ZoneId.systemDefault()
    // Keyed on summary, now, locale, 24-hour setting and zone, so the text is rebuilt when any of
    // these change.
    val text = remember(summary, now, locale, is24Hour, zone) {
        val sightingText = summary.lastSighting?.let { sighting ->
            val name = sighting.callsign ?: sighting.hex
            val formatLocale = context.resources.configuration.locales[0]
            val timeSkeleton = if (DateFormat.is24HourFormat(context)) "Hm" else "hm"
            val sightingTime = sighting.at.atZone(zone)
            val isSameDay = sightingTime.toLocalDate() == now.atZone(zone).toLocalDate()
            // Sightings from another day also show the date.
            val skeleton = if (!isSameDay) "MMMd$timeSkeleton" else timeSkeleton
            val pattern = DateFormat.getBestDateTimePattern(formatLocale, skeleton)
            val time = DateTimeFormatter.ofPattern(pattern, formatLocale).format(sightingTime)
            context.getString(R.string.watch_list_item_location_last_sighting_x, name, time)
        }
        // The count is passed both as the plural quantity and as the format argument.
        val hourlyText = summary.hourlySightingsInDay?.let { count ->
            context.resources.getQuantityString(
                R.plurals.watch_list_item_location_hourly_sightings_x,
                count,
                count,
            )
        }
        when {
            // Both parts are joined through one format string; with one part that part is used
            // alone, and with neither the text is null and nothing is drawn.
            sightingText != null && hourlyText != null -> context.getString(
                R.string.watch_list_item_location_summary_x,
                sightingText,
                hourlyText,
            )

            sightingText != null -> sightingText
            else -> hourlyText
        }
    } ?: return
    Text(
        text = text,
        modifier = modifier,
        color = contentColor,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
private fun ActivityFooter(
    item: WatchListViewModel.WatchItem,
    contentColor: Color,
) {
    // Returns before drawing when there is no activity or it has no data, so the card then ends
    // with its body.
    val activity = item.activity?.takeIf { it.hasData } ?: return
    val label = stringResource(R.string.watch_chart_activity_7d_label)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clearAndSetSemantics { contentDescription = label },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.watch_chart_activity_start_short_label),
            color = contentColor,
            style = MaterialTheme.typography.labelSmall,
        )
        // The strip takes all width left between the start and end labels; primary and
        // outlineVariant are the two colors handed to it.
        ActivityHeatStrip(
            activity,
            MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.outlineVariant,
            Modifier
                .weight(1f)
                .padding(horizontal = 6.dp)
                .height(8.dp),
        )
        Text(
            text = stringResource(R.string.watch_chart_activity_end_short_label),
            color = contentColor,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
private fun WatchNote(text: String) {
    Text(
        text = text,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun WatchStatusLabel(
    item: WatchListViewModel.WatchItem,
    statusKind: WatchStatusKind,
    now: Instant,
) {
    val status = item.status
    when (statusKind) {
        WatchStatusKind.SERVER_TEXT -> {
            val serverLabel = item.serverLabel
            if (serverLabel != null) {
                // Only drawn when a server label exists, which is how this kind is chosen in the
                // header.
                Text(
                    text = stringResource(serverLabel.textRes),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }

        WatchStatusKind.LIVE -> {
            // A multi watch with a live count shows a counted plural; a single watch, or a null
            // count, shows the plain active text.
            val count = liveNow(status, item.liveCount)?.count
            val text = if (item is WatchListViewModel.WatchItem.Multi && count != null) {
                pluralStringResource(R.plurals.watch_list_status_x_active, count, count)
            } else {
                stringResource(R.string.watch_list_status_active)
            }
            StatusPill(text, true)
        }

        WatchStatusKind.AGE -> {
            // Relative time at minute resolution from now in state, for example "5 minutes ago";
            // with no last-seen time the not-seen-yet text is shown.
            val text = lastSeenAt(status, item.historyLastSeenAt)?.let {
                DateUtils.getRelativeTimeSpanString(
                    it.toEpochMilli(),
                    now.toEpochMilli(),
                    DateUtils.MINUTE_IN_MILLIS,
                ).toString()
            } ?: stringResource(R.string.watch_list_status_not_seen_yet)
            // The second argument is false here and true for the live pill above.
            StatusPill(text, false)
        }
    }
}

@Composable
private fun DetailText(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
private fun WatchTypeRow(
    type: WatchListViewModel.WatchType,
    details: ArrayList<String>,
    isSelected: Boolean,
    contentColor: Color,
) {
    // Same type-to-label mapping as the add dialog; the when has no else, so every type must be
    // listed here too.
    val label = stringResource(
        when (type) {
            WatchListViewModel.WatchType.FLIGHT -> R.string.watch_type_flight_label
            WatchListViewModel.WatchType.AIRCRAFT -> R.string.watch_type_aircraft_label
            WatchListViewModel.WatchType.SQUAWK -> R.string.watch_type_squawk_label
            WatchListViewModel.WatchType.LOCATION -> R.string.watch_type_location_label
        }
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        WatchTypeIcon(type.icon, isSelected, contentColor, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        val text = buildAnnotatedString {
            // Only the type label is medium weight; the details after it keep normal weight.
            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                append(label)
            }
            if (details.isNotEmpty()) {
                // The prefix puts a separator before the first detail too, so the label and
                // details read "Label · a · b".
                append(details.joinToString(separator = " · ", prefix = " · "))
            }
        }
        Text(
            text = text,
            color = contentColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Shows a check mark instead of the type icon while the item is selected.
 */
@Composable
private fun WatchTypeIcon(
    icon: ImageVector,
    isSelected: Boolean,
    tint: Color,
    modifier: Modifier,
) {
    // The tint switches to primary together with the check icon, so a selected item ignores the
    // passed tint.
    Icon(
        imageVector = if (isSelected) Icons.TwoTone.CheckCircle else icon,
        contentDescription = null,
        modifier = modifier,
        tint = if (isSelected) MaterialTheme.colorScheme.primary else tint,
    )
}

@Composable
private fun AddWatchTypeItem(
    icon: ImageVector,
    label: String,
    isLocked: Boolean,
    onClick: () -> Unit,
    onUpgrade: () -> Unit,
) {
    // The whole row is a button for onClick; the lock button inside it takes its own taps and
    // calls onUpgrade.
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(imageVector = icon, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            Text(text = label, modifier = Modifier.weight(1f))
            if (isLocked) {
                IconButton(onClick = onUpgrade) {
                    Icon(Icons.Filled.Lock, contentDescription = null)
                }
            }
        }
    }
}

/** The explicit-composer form of [NoneAtLastCheckRow], the color as its packed value. */
@Suppress("UNCHECKED_CAST")
fun NoneAtLastCheckRow_ek8zF_U(color: Long, composer: Composer, changed: Int) {
    // toULong keeps the Long's bits unchanged, so a negative Long still gives the same packed
    // color; the composable runs with 0 as its changed flags.
    val content: @Composable () -> Unit = { NoneAtLastCheckRow(Color(color.toULong())) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
