/*
 * Shows one watch's details in a modal bottom sheet over the watch list, driven by
 * WatchDetailsViewModel. The host hooks up the view model's navigation and error handling, starts
 * it for the watch id, collects its state and one-shot events, and forwards each sheet callback to
 * the view model or a remembered handler. WatchDetailsSheet draws one State snapshot and keeps
 * only the note being edited as its own state. The private helpers build the live-check section,
 * the aircraft rows, the type labels and the relative times.
 */
package eu.velrerio.apl.watch.ui.details

import android.text.format.DateUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda26
import eu.velrerio.apl.common.compose.LoadingBox
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.api.removeAlert
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.watch.core.history.HourAircraft
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.core.history.WatchActivityTimeline
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.ui.WatchListScreenComposableLambda
import eu.velrerio.apl.watch.ui.WatchListScreenLambda49
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.chart.ActivityGrid
import eu.velrerio.apl.watch.ui.chart.ActivityGridLegend
import eu.velrerio.apl.watch.ui.label
import eu.velrerio.apl.watch.ui.type
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.launch

/** The watch details' log tag. */
val TAG = logTag("Watch", "Details", "Screen")

/**
 * The details of one watch as a sheet over the list: [watchId] names the watch; the sheet closes
 * when it is dismissed or the watch is gone.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchDetailsSheetHost(
    watchId: String,
    vm: WatchDetailsViewModel = hiltViewModel(),
) {
    // The navUp and navTo calls made below go through the view model, so this host installs both
    // handlers before anything else.
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    // Keyed on watchId: init runs again only if the host is shown for a different watch, and never
    // on a plain recomposition.
    LaunchedEffect(watchId) { vm.init(watchId) }

    // The state is null until the view model sends its first State, and the sheet shows a loading
    // box until then; collection pauses while the lifecycle is below STARTED.
    val state by vm.state.collectAsStateWithLifecycle(initialValue = null)
    // The ModalBottomSheet and the thumbnail click handler share this state, so the handler can
    // check and change how far the sheet is expanded.
    val sheetState = rememberModalBottomSheetState()
    // Removals launched here are tied to the composition and are cancelled if the host leaves it.
    val scope = rememberCoroutineScope()
    // Turning the alerts on asks for the notification permission (the first commit's merged
    // lambda, id 8); the alerts are set whatever the answer.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Keyed on the launcher and the view model, so the same handler survives recompositions and is
    // rebuilt only when one of them changes.
    val onNotificationsChange = remember(notificationPermissionLauncher, vm) {
        WatchListScreenLambda49(8, notificationPermissionLauncher, vm)
    }
    // A photo opens only from the fully expanded sheet; else the click expands it (the first
    // commit's merged lambda, its else id).
    val onThumbnailClick = remember(sheetState, vm, scope) { ArScreenLambda26(sheetState, vm, scope, 21) }
    // The watch whose removal waits for the user's confirmation.
    var removal by remember { mutableStateOf<WatchDetailsEvents.RemovalConfirmation?>(null) }
    // There is one collector per view model. A confirmation request is kept in local state instead
    // of being shown at once, so the dialog stays up across recompositions until the user answers.
    // The state comes from remember and not rememberSaveable, so a pending confirmation is lost
    // when the configuration changes.
    LaunchedEffect(vm) {
        vm.events.collect { event ->
            when (event) {
                is WatchDetailsEvents.RemovalConfirmation -> removal = event
                // The upsell leaves through the view model's navigation, the same path that navUp
                // uses.
                WatchDetailsEvents.HistoryUpsell -> vm.navTo(DestinationUpgrade.INSTANCE)
            }
        }
    }
    // Each dialog path clears removal first, so the dialog closes at once even while the removal
    // is still running. The confirm button calls removeAlert(true), while the sheet's own Remove
    // button calls removeAlert(false).
    if (removal != null) {
        AlertDialog(
            onDismissRequest = { removal = null },
            title = { Text(stringResource(R.string.watch_list_remove_confirmation_title)) },
            text = { Text(stringResource(R.string.watch_list_remove_confirmation_message)) },
            confirmButton = {
                TextButton(onClick = {
                    removal = null
                    scope.launch { vm.removeAlert(true) }
                }, content = label(18))
            },
            dismissButton = {
                TextButton(onClick = { removal = null }, content = label(19))
            },
        )
    }

    // Dismissing the sheet by swipe or scrim calls navUp instead of hiding the sheet locally, so
    // navigation decides when it goes away.
    ModalBottomSheet(
        onDismissRequest = { vm.navUp() },
        sheetState = sheetState,
    ) {
        // The delegated state can't be smart-cast, so it is copied to a local first, which lets
        // the non-null branch use it as a State.
        val current = state
        if (current != null) {
            // A null slot is ignored; a real slot runs WatchDetailsViewModelReplayHourSlot through
            // the view model's launch. Clicking an aircraft in an hour opens the map focused on
            // that one hex.
            WatchDetailsSheet(
                state = current,
                onCheckLive = { vm.checkLive() },
                onThumbnailClick = { onThumbnailClick(it) },
                onNotificationsChange = { onNotificationsChange(it) },
                onShowOnMap = { vm.showOnMap() },
                onRemove = { scope.launch { vm.removeAlert(false) } },
                onSaveNote = { vm.saveNote(it) },
                onSlotClick = { slot -> if (slot != null) vm.launch(block = WatchDetailsViewModelReplayHourSlot(1, vm, slot)) },
                onHourClose = { vm.clearHourSelection() },
                onPreviousHour = { vm.showPreviousHour() },
                onNextHour = { vm.showNextHour() },
                onHourRetry = { vm.retryHour() },
                onHourAircraftClick = { vm.navTo(DestinationMap(MapOptions.focus(listOf(it.hex)))) },
            )
        } else {
            // This placeholder fills the sheet's width while no State has arrived yet.
            LoadingBox(Modifier.fillMaxWidth())
        }
    }
}

/**
 * [WatchDetailsSheetHost] in the explicit-composer form the watch navigation's compiled entry
 * calls; a null [vm] takes the sheet's own.
 */
fun WatchDetailsSheetHost(watchId: String, vm: WatchDetailsViewModel?, composer: Composer, changed: Int) {
    // A null vm picks the overload whose default is hiltViewModel(), so the sheet gets its own
    // view model.
    val content: @Composable () -> Unit = {
        if (vm == null) WatchDetailsSheetHost(watchId) else WatchDetailsSheetHost(watchId, vm)
    }
    // This cast relies on a composable lambda with no parameters being, at run time, a function of
    // the composer and a changed Int. The caller's changed flags are not passed on; 0 is passed
    // instead.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The watch's title and kind, its server or live status, its note, the aircraft it tracks now,
 * its last week of activity as the activity grid and the aircraft a live check found.
 */
@Composable
fun WatchDetailsSheet(
    state: WatchDetailsViewModel.State,
    onCheckLive: () -> Unit,
    onThumbnailClick: (PlanespottersMeta) -> Unit,
    onNotificationsChange: (Boolean) -> Unit,
    onShowOnMap: () -> Unit,
    onRemove: () -> Unit,
    onSaveNote: (String) -> Unit,
    onSlotClick: (WatchActivityGrid.Slot?) -> Unit,
    onHourClose: () -> Unit,
    onPreviousHour: () -> Unit,
    onNextHour: () -> Unit,
    onHourRetry: () -> Unit,
    onHourAircraftClick: (HourAircraft) -> Unit,
) {
    val status = state.status
    // Only the watch type label uses this colour.
    val contentColor = MaterialTheme.colorScheme.onSurfaceVariant
    // The column scrolls on its own, because the activity grid, the hour section and the live
    // matches together can be taller than the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With weight 1f and one ellipsized line, a long title shrinks and the type label on
            // the right stays fully visible.
            Text(
                text = status.label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(typeLabel(status.type)),
                style = MaterialTheme.typography.labelLarge,
                color = contentColor,
            )
        }
        // The same precedence as the list's cards: a server label, then live, then the age.
        val serverLabel = state.serverLabel
        val live = state.live
        // For example, a location watch with no server label and a live count of 3 shows the
        // plural "active" text for 3. An aircraft or flight watch with the same count drops the
        // number and shows the plain active text. With neither a server label nor live data, a
        // lastSeenAt five minutes before now shows a span about five minutes ago.
        val statusText = when {
            serverLabel != null -> stringResource(serverLabel.textRes)
            live != null -> live.count
                ?.takeIf { status.type != WatchListViewModel.WatchType.AIRCRAFT && status.type != WatchListViewModel.WatchType.FLIGHT }
                ?.let { pluralStringResource(R.plurals.watch_list_status_x_active, it, it) }
                ?: stringResource(R.string.watch_list_status_active)
            else -> state.lastSeenAt?.let { relativeTime(it, state.now) }
                ?: stringResource(R.string.watch_list_status_not_seen_yet)
        }
        // The tertiary colour marks a server label and the primary colour marks every other
        // status.
        Text(
            text = statusText,
            style = MaterialTheme.typography.labelMedium,
            color = if (serverLabel != null) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary,
        )
        // The note, edited in place; Save stores it.
        var note by rememberSaveable(status.note) { mutableStateOf(status.note) }
        // The field's saved text is keyed on the stored note, so when the view model stores a new
        // note the field resets to it.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = note,
                onValueChange = { note = it },
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.watch_create_note_label)) },
            )
            // Save is enabled only when the trimmed text differs from the stored note. Typing "abc
            // " over a stored "abc" leaves it disabled, and the untrimmed text is what onSaveNote
            // receives.
            TextButton(onClick = { onSaveNote(note) }, enabled = note.trim() != status.note, content = label(22))
        }
        // The watch's alerts, off for a new watch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(value = status.watch.isNotificationEnabled, role = Role.Switch, onValueChange = onNotificationsChange),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole row toggles as one Switch-role element.
            Text(stringResource(R.string.watch_details_enable_notifications_label), modifier = Modifier.weight(1f))
            // The switch has a null onCheckedChange, so it only shows the value; taps reach the
            // row's toggleable, which gives a single accessibility node.
            Switch(checked = status.watch.isNotificationEnabled, onCheckedChange = null)
        }

        val aircraft = state.aircraft
        // An aircraft watch uses its own hex with the state's registration. Any other watch uses
        // the aircraft it tracks now, and with no aircraft there is no photo.
        val thumbnail = when {
            status is AircraftWatch.Status -> AircraftThumbnailQuery(status.hex, state.registration)
            aircraft != null -> AircraftThumbnailQuery(aircraft.hex, aircraft.registration)
            else -> null
        }
        // The row appears only if it has something to show.
        if (thumbnail != null || aircraft != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (thumbnail != null) {
                    PlanespottersThumbnail(
                        data = thumbnail,
                        modifier = Modifier.width(104.dp),
                        onClickPhoto = onThumbnailClick,
                    )
                    // The spacer is added only next to a photo, so a summary on its own starts at
                    // the edge.
                    Spacer(Modifier.width(12.dp))
                }
                if (aircraft != null) {
                    AircraftSummary(aircraft, state.registration, state.distanceInMeter, Modifier.weight(1f))
                }
            }
        }

        // The grid appears only when the activity chart is Ready and its data is a
        // WatchActivityTimeline; loading, failed or other data shows nothing here.
        val activity = (state.activityState as? eu.velrerio.apl.feeder.core.stats.ChartState.Ready)?.data as? WatchActivityTimeline
        if (activity != null) {
            // The grid is rebuilt only when the timeline or the server's now changes, and it uses
            // the device's time zone so its hours match the local clock.
            val grid = remember(activity, state.now) { WatchActivityGrid.of(activity, state.now, ZoneId.systemDefault()) }
            // reverse is true here and in the legend, so both run in the same direction. Selecting
            // a slot closes any open hour, while a click goes to onSlotClick.
            ActivityGrid(
                grid = grid,
                reverse = true,
                color = MaterialTheme.colorScheme.primary,
                selectedColor = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.fillMaxWidth(),
                slot = state.hourSelection?.selectedSlot,
                onSlotClick = onSlotClick,
                onSlotSelect = { onHourClose() },
                label = stringResource(R.string.watch_chart_activity_7d_label),
            )
            val selection = state.hourSelection
            // The hour's aircraft sit between the grid and its legend, and only while an hour is
            // selected.
            if (selection != null) {
                HourAircraftSection(
                    selection = selection,
                    grid = grid,
                    onPrevious = onPreviousHour,
                    onNext = onNextHour,
                    onClose = onHourClose,
                    onRetry = onHourRetry,
                    onAircraftClick = onHourAircraftClick,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            ActivityGridLegend(
                grid = grid,
                reverse = true,
                color = MaterialTheme.colorScheme.primary,
                selectedColor = MaterialTheme.colorScheme.onSurface,
            )
        }

        // This section is shown even before any live check, when matches is null.
        LiveMatches(state.matches, onCheckLive)

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onShowOnMap, content = label(20))
            OutlinedButton(onClick = onRemove, content = label(21))
        }
    }
}

/** The aircraft a live check found, with the check's progress and a button to check again. */
@Composable
private fun LiveMatches(
    matches: WatchDetailsViewModel.Matches?,
    onCheckLive: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.common_live_label),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleSmall,
        )
        // A null matches counts as not checking, so the button is enabled and no spinner shows
        // before the first check.
        if (matches?.checking == true) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        }
        TextButton(onClick = onCheckLive, enabled = matches?.checking != true) {
            // After a failed check the button reads retry; otherwise it reads refresh.
            Text(stringResource(if (matches?.checkFailed == true) R.string.general_retry_action else R.string.common_refresh_action))
        }
    }
    // Until a check has finished (null matches or null checkAt), only the header row is shown.
    if (matches == null || matches.checkAt == null) return
    // A finished check that found nothing shows the none-at-last-check message instead of an empty
    // list.
    if (matches.aircraft.isEmpty()) {
        Text(
            text = stringResource(R.string.watch_list_item_none_at_last_check_msg),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        return
    }
    // Each match uses its own aircraft's registration and its own distance, not the watch's.
    matches.aircraft.forEach { match ->
        AircraftSummary(match.aircraft, match.aircraft.registration, match.distanceInMeter, Modifier.fillMaxWidth())
    }
}

/** Callsign (else registration, else hex), then registration, type and distance. */
@Composable
private fun AircraftSummary(
    aircraft: Aircraft,
    registration: String?,
    distanceInMeter: Float?,
    modifier: Modifier,
) {
    // A blank callsign is skipped but a blank registration is not. For example, callsign " " with
    // registration "D-ABCD" gives "D-ABCD", and with neither the name is "#" followed by the hex
    // in upper case.
    val primaryName = aircraft.callsign?.takeIf { it.isNotBlank() }
        ?: registration
        ?: "#${aircraft.hex.uppercase(Locale.ROOT)}"
    // Null parts are dropped, and the registration is left out when it is already the main name.
    // The description is preferred to the airframe. A distance of 12345 m gives "12.3 km", using
    // the default locale's decimal separator.
    val details = listOfNotNull(
        registration?.takeIf { it != primaryName },
        aircraft.description ?: aircraft.airframe,
        distanceInMeter?.let { String.format(Locale.getDefault(), "%.1f km", it / 1000f) },
    )
    Column(modifier = modifier) {
        Text(
            text = primaryName,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The second line is left out when none of registration, type or distance is present.
        if (details.isNotEmpty()) {
            Text(
                text = details.joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A button's label: the first commit's merged label lambda of the watch screens, [lambdaId] 18 to 22. */
@Suppress("UNCHECKED_CAST")
private fun label(lambdaId: Int): @Composable RowScope.() -> Unit =
    WatchListScreenComposableLambda(lambdaId) as @Composable RowScope.() -> Unit

/**
 * The when has no else, so a new WatchType fails to compile until it is given a label here.
 */
private fun typeLabel(type: WatchListViewModel.WatchType): Int = when (type) {
    WatchListViewModel.WatchType.FLIGHT -> R.string.watch_type_flight_label
    WatchListViewModel.WatchType.AIRCRAFT -> R.string.watch_type_aircraft_label
    WatchListViewModel.WatchType.SQUAWK -> R.string.watch_type_squawk_label
    WatchListViewModel.WatchType.LOCATION -> R.string.watch_type_location_label
}

/** How long ago [at] was, against the server's [now], to the minute. */
private fun relativeTime(at: Instant, now: Instant): String = DateUtils.getRelativeTimeSpanString(
    at.toEpochMilli(),
    now.toEpochMilli(),
    DateUtils.MINUTE_IN_MILLIS,
).toString()
