/*
 * Shows the actions sheet for one aircraft from the search results, either hosted as its own
 * bottom-sheet destination or embedded by a caller that supplies live map details and its own
 * aircraft. The host gives the view model the hex and collects its state. Until that state is
 * non-null it shows only the snackbar host. The sheet merges live details over stored values to
 * render identity, photo, facts, route and watch controls. Watch taps go through onWatchAction,
 * whose results come back as one-shot events that the sheet's effect turns into snackbars, with
 * optional navigation to the watch or the upgrade screen.
 */
package eu.velrerio.apl.search.ui.actions

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkAdd
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.DestinationAirportDetails
import eu.velrerio.apl.ar.ui.ArScreenLambda26
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.flight.Airport
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.watch.core.AircraftQuickWatch
import eu.velrerio.apl.watch.ui.DestinationCreateAircraftWatch
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * [SearchActionSheetHost] in the explicit-composer form the search destination's compiled entry
 * calls; a null [viewModel] takes the sheet's own.
 */
fun SearchActionSheetHost(hex: String, viewModel: SearchActionViewModel?, composer: Composer, changed: Int) {
    // The content lambda wraps whichever overload applies, so a null view model falls back to the
    // hiltViewModel default parameter instead of passing null on.
    val content: @Composable () -> Unit = {
        if (viewModel == null) SearchActionSheetHost(hex) else SearchActionSheetHost(hex, viewModel)
    }
    // The cast lets the composable lambda be called directly with the caller's composer and a
    // changed mask of 0, so the sheet composes inside the caller's composition.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The actions sheet of the aircraft [hex], as its own destination. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchActionSheetHost(
    hex: String,
    viewModel: SearchActionViewModel = hiltViewModel(),
) {
    // Both handlers get the same view model, so its navigation and error output is handled for as
    // long as this destination is composed.
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // This is keyed on hex, so it reruns only when a different aircraft is shown, and each time it
    // hands the new hex to the view model.
    LaunchedEffect(hex) { viewModel.aircraftHex = hex }

    // The state may be null, and the sheet body below is skipped until it is not.
    val state = viewModel.state.collectAsState().value
    // The same sheet state drives dismissal, the expand-on-tap header and the 0-or-1 progress
    // handed to the sheet.
    val sheetState = rememberModalBottomSheetState()
    // This scope belongs to the composition, so launched expand calls and watch actions are
    // cancelled when the host leaves.
    val scope = rememberCoroutineScope()
    // Remembered so that queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // Any dismissal, by swipe or outside tap, calls navUp and leaves this destination rather than
    // just hiding the sheet.
    ModalBottomSheet(
        onDismissRequest = { viewModel.navUp() },
        sheetState = sheetState,
    ) {
        // The Box lets the snackbar host overlay the sheet content instead of being laid out below
        // it.
        Box {
            // Progress here is only 1f when fully expanded and 0f otherwise, so the lower section
            // jumps between half and full opacity. For the airport link, a code that is not on the
            // route still opens, because toRef builds a reference from the code alone. For example
            // "EDDF" gives icao "EDDF" with every other field null.
            if (state != null) {
                SearchActionSheet(
                    state = state,
                    viewModel = viewModel,
                    details = null,
                    progress = { if (sheetState.currentValue == SheetValue.Expanded) 1f else 0f },
                    sheetState = sheetState,
                    scope = scope,
                    onOpenAirport = { code ->
                        val route = state.route
                        val airport = listOfNotNull(route?.origin, route?.destination).firstOrNull { it.icaoCode == code }
                        viewModel.navTo(DestinationAirportDetails(AirportTarget.Partial(airport.toRef(code))))
                    },
                    snackbarHost = snackbarHostState,
                    ownAircraft = null,
                )
            }
            // Declared after the sheet so it draws on top, anchored to the bottom centre.
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/** The route's [Airport] as a reference for the airport screen; only the [code] if unknown. */
private fun Airport?.toRef(code: String): AirportRef = AirportRef(
    icao = this?.icaoCode ?: code,
    iata = this?.iataCode,
    name = this?.name,
    countryName = this?.countryName,
    latitude = this?.latitude,
    longitude = this?.longitude,
    id = this?.catalogueId,
    elevationFt = this?.elevationFt,
    timeZone = this?.timeZone,
)

/**
 * What is known of one aircraft: who it is, where it flies, its route, and its watch. [details]
 * are the map's live values, shown over the stored ones; distances count from [ownAircraft] if
 * given, else from the device. [progress] is how far the sheet is expanded, from 0 to 1; the
 * lower part fades in with it. Messages about the watch go to [snackbarHost].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchActionSheet(
    state: SearchActionViewModel.State,
    viewModel: SearchActionViewModel,
    details: MapAircraftDetails?,
    progress: () -> Any?,
    sheetState: SheetState,
    scope: CoroutineScope,
    onOpenAirport: (String) -> Unit,
    snackbarHost: SnackbarHostState,
    ownAircraft: Aircraft?,
) {
    // The context is captured for string lookup inside the effect, which runs outside composition.
    val context = LocalContext.current
    // The effect restarts only if the view model or the snackbar host changes. showSnackbar
    // suspends until the snackbar is dismissed or acted on, so events are shown one at a time in
    // order.
    LaunchedEffect(viewModel, snackbarHost) {
        viewModel.events.collect { event ->
            when (event) {
                is SearchActionEvents.WatchAdded -> {
                    val result = snackbarHost.showSnackbar(
                        message = context.getString(R.string.search_action_watch_added_msg, event.label),
                        actionLabel = context.getString(R.string.search_action_open_watch_action),
                    )
                    // Navigation happens only if the user taps the action. A timeout or a swipe
                    // just ends that event.
                    if (result == SnackbarResult.ActionPerformed) viewModel.navTo(DestinationWatchDetails(event.watchId))
                }
                is SearchActionEvents.WatchLimitReached -> {
                    // The message text comes from the exception's localized error, resolved
                    // against the same context.
                    val error = event.error.getLocalizedError(context)
                    val result = snackbarHost.showSnackbar(
                        message = error.description.get(context),
                        actionLabel = context.getString(R.string.common_upgrade_action),
                    )
                    if (result == SnackbarResult.ActionPerformed) viewModel.navTo(DestinationUpgrade.INSTANCE)
                }
            }
        }
    }

    // A null aircraft is allowed. Every field below then falls back to live details, the hex or
    // nothing.
    val aircraft = state.aircraft
    // Keyed on the last position time, so a new position restarts the countdown. Times come from
    // the view model's server clock, not the device clock.
    val live by produceState(false, aircraft?.positionSeenAt) {
        // Live while the position is fresh; turns off once it goes stale.
        val expiresAt = aircraft?.positionSeenAt?.plus(SearchViewModel.LIVE_POSITION_WITHIN)
        // For example, if the live window ends 30 s after server now, remaining is 30 s. The chip
        // shows, then turns off after 30001 ms.
        val remaining = expiresAt?.let { Duration.between(viewModel.serverClock.now(), it) }
        // A missing timestamp or an already expired window means not live, with no timer.
        if (remaining == null || remaining.isNegative) {
            value = false
        } else {
            value = true
            // The extra millisecond makes the switch-off land just past the expiry rather than
            // exactly on it.
            delay(remaining.toMillis() + 1L)
            value = false
        }
    }
    // A distance is computed only when both the own aircraft and this aircraft have a location.
    // Otherwise the view model's stored distance in metres is used, which may also be null.
    val distance = ownAircraft?.location
        ?.let { from -> aircraft?.location?.let { from.distanceTo(it) } }
        ?: state.distanceInMeter

    // Live map details win over stored aircraft values, here and in every fallback chain below.
    val callsign = details?.callsign ?: aircraft?.callsign
    val registration = details?.registration ?: aircraft?.registration
    // A blank callsign counts as missing. For example, callsign "  " with registration "D-ABCD"
    // gives the title "D-ABCD", and with no registration the upper-cased hex is used.
    val title = callsign?.trim()?.takeIf { it.isNotEmpty() } ?: registration ?: state.hex.uppercase(Locale.ROOT)
    // The photo's link opens only from the fully expanded sheet; else the click expands it (the
    // first commit's merged lambda, id 18).
    val onOpenLink = remember(sheetState, viewModel, scope) { ArScreenLambda26(sheetState, viewModel, scope, 18) }

    // Everything inside shares 16 dp side padding and 8 dp spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Tapping the header expands a partly open sheet. When the sheet is already expanded the
        // tap does nothing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { scope.launch { if (sheetState.currentValue != SheetValue.Expanded) sheetState.expand() } },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The weight leaves the live chip its natural width and lets the title take the rest
            // and ellipsize.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.headlineSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Identifiers already used as the title are dropped. If the title is the
                // registration, only the hex is listed. If the title is the hex, only the
                // registration is listed, and only if it differs.
                val ids = listOfNotNull(
                    registration?.takeIf { it != title },
                    state.hex.uppercase(Locale.ROOT).takeIf { it != title },
                ).joinToString(" · ")
                if (ids.isNotEmpty()) {
                    Text(ids, style = MaterialTheme.typography.bodyMedium, fontFamily = FontFamily.Monospace)
                }
            }
            // The chip is only an indicator, so its click does nothing.
            if (live) {
                AssistChip(onClick = {}, label = { Text(stringResource(R.string.common_live_label)) })
            }
        }

        // The aircraft's photo, as the app's other aircraft screens show it.
        PlanespottersThumbnail(
            data = AircraftThumbnailQuery(state.hex, registration),
            modifier = Modifier.fillMaxWidth(),
            aspectRatio = 2f,
            onClickPhoto = { onOpenLink(it.link) },
        )

        // The long type name is preferred over the ICAO type designator, and live values are
        // preferred over stored ones at each level.
        val type = details?.typeLong ?: aircraft?.description ?: details?.icaoType ?: aircraft?.airframe
        val operator = details?.airline?.name ?: details?.operator ?: aircraft?.airline?.name ?: aircraft?.operator
        val identity = listOfNotNull(type, operator).joinToString(" · ")
        if (identity.isNotEmpty()) {
            Text(identity, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // This note appears only when neither stored nor live data exists, so the title is then
        // just the hex.
        if (aircraft == null && details == null) {
            Text(stringResource(R.string.search_action_unknown_msg), style = MaterialTheme.typography.bodyMedium)
        }

        // Alpha runs from 0.5 at progress 0 to 1.0 at progress 1. A progress value that is not a
        // Float counts as 1, so the section stays fully opaque.
        Column(
            modifier = Modifier.graphicsLayer { alpha = 0.5f + 0.5f * ((progress() as? Float) ?: 1f) },
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val squawk = details?.squawk ?: aircraft?.squawk
            val facts = listOfNotNull(
                (details?.altitudeFt ?: aircraft?.altitudeFt)?.let { stringResource(R.string.common_altitude_label) + " " + "$it ft" },
                (details?.groundSpeedKt ?: aircraft?.speedGround)?.let {
                    // Locale.ROOT keeps a dot and plain digits whatever the device locale. For
                    // example 251.6 becomes "252 kt".
                    stringResource(R.string.common_speed_label) + " " + String.format(Locale.ROOT, "%.0f kt", it)
                },
                squawk?.let { stringResource(R.string.common_squawk_value_x, it) },
                distance?.let { String.format(Locale.ROOT, "%.1f km", it / 1000f) },
            )
            if (facts.isNotEmpty()) {
                Text(facts.joinToString(" · "), style = MaterialTheme.typography.bodyMedium)
            }
            // The position time is preferred and the time of any message is the fallback, so an
            // aircraft without a position still shows when it was last heard.
            val seenAt = aircraft?.positionSeenAt ?: aircraft?.messageSeenAt
            if (seenAt != null) {
                // Measured against server now at minute resolution, so anything under a minute
                // reads as the smallest span DateUtils gives.
                val ago = DateUtils.getRelativeTimeSpanString(
                    seenAt.toEpochMilli(),
                    viewModel.serverClock.now().toEpochMilli(),
                    DateUtils.MINUTE_IN_MILLIS,
                ).toString()
                Text(
                    text = stringResource(R.string.search_aircraft_last_seen_description, ago),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            val route = state.route
            // The route section is shown when at least one end is known. A missing end renders as
            // a dash.
            if (route != null && (route.origin != null || route.destination != null)) {
                HorizontalDivider()
                Text(stringResource(R.string.search_action_route_title), style = MaterialTheme.typography.titleSmall)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Equal weights keep the arrow centred between the two ends.
                    RouteEnd(route.origin, onOpenAirport, Modifier.weight(1f))
                    Icon(Icons.AutoMirrored.Outlined.ArrowForward, contentDescription = null, modifier = Modifier.size(18.dp))
                    RouteEnd(route.destination, onOpenAirport, Modifier.weight(1f))
                }
            }

            HorizontalDivider()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons navigate through the view model, so the host's navigation handler
                // carries them out.
                OutlinedButton(onClick = { viewModel.showOnMap() }) {
                    Text(stringResource(R.string.common_show_on_map_action))
                }
                OutlinedButton(onClick = { viewModel.navTo(DestinationCreateAircraftWatch(hex = state.hex)) }) {
                    Text(stringResource(R.string.watch_create_note_label))
                }
            }
            val watch = state.watch
            // Both branches call the same onWatchAction. What happens depends on what
            // quickWatch.toggle returns, not on which button was drawn.
            if (watch != null) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(Icons.Outlined.Bookmark, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Text(
                        text = stringResource(R.string.search_action_watching_label),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Launched in the composition scope because onWatchAction suspends on the
                    // toggle and on emitting events.
                    OutlinedButton(onClick = { scope.launch { viewModel.onWatchAction() } }) {
                        Text(stringResource(R.string.search_action_open_watch_action))
                    }
                }
            } else {
                Button(
                    onClick = { scope.launch { viewModel.onWatchAction() } },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Icon(Icons.Outlined.BookmarkAdd, contentDescription = null, modifier = Modifier.size(18.dp))
                    Text(stringResource(R.string.search_aircraft_save_to_watchlist_action), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}

/** One end of the route; a known airport opens on a tap. */
@Composable
private fun RouteEnd(airport: Airport?, onOpenAirport: (String) -> Unit, modifier: Modifier) {
    // Only a known airport gets a click handler, so the dash placeholder is inert.
    Column(
        modifier = modifier.then(
            if (airport != null) Modifier.clickable { onOpenAirport(airport.icaoCode) } else Modifier
        ),
    ) {
        // The IATA code is shown when present, since it is the shorter, familiar form. Otherwise
        // the ICAO code is shown.
        Text(
            text = airport?.let { it.iataCode ?: it.icaoCode } ?: "—",
            style = MaterialTheme.typography.titleMedium,
            fontFamily = FontFamily.Monospace,
        )
        // The name is capped at two lines so long airport names do not push the row taller.
        airport?.name?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * The watch button: adds a watch on the aircraft, or opens the one it has. The new watch is
 * named by the aircraft's registration, else its callsign, else its hex code.
 */
internal suspend fun SearchActionViewModel.onWatchAction() {
    // The hex is read once, so the label check below uses the same hex that was toggled even if
    // aircraftHex changes while toggle suspends.
    val hex = aircraftHex
    // Results map onto the sheet like this: Added and LimitReached become events for the snackbar
    // effect, Open navigates at once, and Repeated does nothing.
    when (val result = quickWatch.toggle(hex)) {
        is AircraftQuickWatch.Result.Added -> {
            // This takes the first value the aircraft flow yields and discards it if it belongs to
            // another hex, compared ignoring case. The label then falls back to the watch's own
            // hex code.
            val aircraft = aircraft.firstOrNull()?.takeIf { it.hex.equals(hex, ignoreCase = true) }
            val label = aircraft?.registration
                ?: aircraft?.callsign?.trim()?.takeIf { it.isNotEmpty() }
                ?: result.watch.specific.hexCode
            // The event carries the new watch id, so the snackbar action can open that watch.
            events.emit(SearchActionEvents.WatchAdded(result.watch.base.id, label))
        }
        is AircraftQuickWatch.Result.Open -> navTo(DestinationWatchDetails(result.watchId))
        // A repeated toggle gives no feedback at all.
        AircraftQuickWatch.Result.Repeated -> Unit
        is AircraftQuickWatch.Result.LimitReached -> events.emit(SearchActionEvents.WatchLimitReached(result.error))
    }
}

/** Opens the map on the aircraft, selected and followed. */
internal fun SearchActionViewModel.showOnMap() {
    // The map is focused on a list holding just this one hex.
    navTo(DestinationMap(MapOptions.focus(listOf(aircraftHex))))
}
