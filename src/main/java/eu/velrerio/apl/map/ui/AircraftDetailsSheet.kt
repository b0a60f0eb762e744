/*
 * Builds the map's aircraft details sheet in Compose. A lazy list opens with a glance (title,
 * status, last-seen time, route, main values, pin chip), then a loading bar, the photo, the height
 * above an airport, the watch, search and position buttons, the watch groups and search chips. The
 * glance's route, values and seen-time pieces are private composables that the status and identity
 * parts reuse. The functions that take a Composer receive their callbacks as untyped Function0 and
 * Function1 values, cast them back to typed lambdas and run a composable block with that composer,
 * so every cast must match what the caller really passes.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.HeightAboveAirport
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails

/**
 * What the aircraft sheet offers to place the aircraft somewhere else: [ShowInSearch] opens the
 * search screen on the aircraft's hex.
 */
sealed interface AircraftPlaceAction {
    /**
     * The sheet hands the callback the aircraft's hex, so the receiver opens search on exactly
     * that address.
     */
    data class ShowInSearch(val show: (String) -> Unit) : AircraftPlaceAction
}

/** The name the sheet shows for an aircraft: callsign, else registration, else its hex. */
private fun MapAircraftDetails.title(): String =
    callsign?.trim()?.takeIf { it.isNotEmpty() } ?: registration?.takeIf { it.isNotEmpty() } ?: hex.uppercase()

/**
 * The aircraft details sheet: identity, status, route, values and the actions on the aircraft.
 * The content reports its height through [onContentHeight] and keeps below [maxContentHeight] px
 * (0 for no cap).
 */
@Composable
fun AircraftDetailsSheetContent(
    details: MapAircraftDetails,
    loading: Boolean,
    statusText: String?,
    route: FlightRoute?,
    progress: RouteProgress?,
    onClose: () -> Unit,
    sheetTopInset: Int,
    maxContentHeight: Int,
    onContentHeight: (Int) -> Unit,
    isWatched: Boolean,
    seen: NativeMapViewModel.Seen?,
    serverNowMillis: () -> Long,
    placeAction: AircraftPlaceAction?,
    onWatchAction: (String) -> Unit,
    onWatchWithNote: (String) -> Unit,
    onSelectAircraft: (String) -> Unit,
    modifier: Modifier,
    maxWidthDp: Float?,
    watchGroups: List<*>,
    onOpenWatch: (String) -> Unit,
    onShowAircraft: (String) -> Unit,
    onSearchType: (String) -> Unit,
    onSearchAirline: (String) -> Unit,
    onSearchSquawk: (String) -> Unit,
    onOpenRouteAirport: (String) -> Unit,
    listState: LazyListState,
    heightAboveAirport: HeightAboveAirport?,
    pinned: Boolean = false,
    onTogglePin: () -> Unit = {},
) {
    // Both sheetTopInset and maxContentHeight arrive in pixels, so this density turns them into dp
    // before they reach the modifiers.
    val density = LocalDensity.current
    var sized = modifier.fillMaxWidth()
    // A null maxWidthDp leaves the sheet at the full width it is given; any value caps it, for
    // example 480f caps it at 480.dp.
    if (maxWidthDp != null) sized = sized.widthIn(max = maxWidthDp.dp)
    // Zero or a negative value means no cap; 1200 px at density 2.0 becomes a 600.dp ceiling.
    if (maxContentHeight > 0) sized = sized.heightIn(max = with(density) { maxContentHeight.toDp() })
    // onSizeChanged sits after the top padding in the chain, so the height it reports leaves out
    // sheetTopInset and covers only the list's own area, in pixels.
    LazyColumn(
        state = listState,
        modifier = sized
            .padding(top = with(density) { sheetTopInset.toDp() })
            .onSizeChanged { onContentHeight(it.height) },
    ) {
        item {
            // The glance gets maxContentHeight 0 because the list above already caps the height.
            // The details button is hidden because this is the details view. The route bar has no
            // click action. Both airports open through onOpenRouteAirport, and a title tap selects
            // this aircraft again by hex.
            AircraftGlanceContent(
                details = details,
                pinned = pinned,
                statusText = statusText,
                route = route,
                progress = progress,
                onClose = onClose,
                onOpenDestination = onOpenRouteAirport,
                onOpenOrigin = onOpenRouteAirport,
                maxContentHeight = 0,
                showDetailsButton = false,
                onTogglePin = onTogglePin,
                seen = seen,
                serverNowMillis = serverNowMillis,
                onShowDetails = {},
                onOpenRoute = null,
                onTitleClick = { onSelectAircraft(details.hex) },
            )
        }
        // The progress bar sits between the glance and the photo only while loading is true, so
        // the rows below it move down by its height while data is fetched.
        if (loading) item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) }
        item {
            // The aircraft's photo, as the app's other aircraft screens show it.
            PlanespottersThumbnail(
                data = AircraftThumbnailQuery(details.hex, details.registration),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                aspectRatio = 2f,
            )
        }
        // The altitude row appears only with a height above an airport. A heightFt of 350 reads as
        // "350 ft" followed by that airport's ICAO code in brackets.
        if (heightAboveAirport != null) {
            item {
                SheetLine(
                    stringResource(R.string.common_altitude_label),
                    "${heightAboveAirport.heightFt} ft (${heightAboveAirport.airport.icaoCode})",
                )
            }
        }
        item {
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A watched aircraft gets a single button that opens its watch. An unwatched one
                // gets two buttons, save to the watchlist and create with a note. Every button
                // passes the hex.
                if (isWatched) {
                    OutlinedButton(onClick = { onOpenWatch(details.hex) }) {
                        Text(stringResource(R.string.search_action_open_watch_action))
                    }
                } else {
                    FilledTonalButton(onClick = { onWatchAction(details.hex) }) {
                        Text(stringResource(R.string.search_aircraft_save_to_watchlist_action))
                    }
                    OutlinedButton(onClick = { onWatchWithNote(details.hex) }) {
                        Text(stringResource(R.string.watch_create_note_label))
                    }
                }
                // The search button appears only for a ShowInSearch action; a null placeAction
                // adds nothing here.
                if (placeAction is AircraftPlaceAction.ShowInSearch) {
                    OutlinedButton(onClick = { placeAction.show(details.hex) }) {
                        Text(stringResource(R.string.search_page_label))
                    }
                }
                OutlinedButton(onClick = { onShowAircraft(details.hex) }) {
                    Text(stringResource(R.string.map_aircraft_details_position_label))
                }
            }
        }
        // The groups line needs both conditions, so a watched aircraft with no groups shows no
        // empty row. joinToString separates each group's toString with ", ".
        if (isWatched && watchGroups.isNotEmpty()) {
            item {
                SheetLine(stringResource(R.string.search_action_watching_label), watchGroups.joinToString())
            }
        }
        item {
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The chip label prefers the long type name, but a tap always searches by the ICAO
                // type code.
                details.icaoType?.let { type ->
                    AssistChip(onClick = { onSearchType(type) }, label = { Text(details.typeLong ?: type) })
                }
                // The airline designator wins over the operator. When only the operator is known,
                // that code is both the search value and the label, because the label falls back
                // to the code when no airline name exists.
                val airline = details.airline?.designator ?: details.operator
                airline?.let { code ->
                    AssistChip(onClick = { onSearchAirline(code) }, label = { Text(details.airline?.name ?: code) })
                }
                // The squawk chip appears only when a squawk is present and searches for that
                // exact code.
                details.squawk?.let { squawk ->
                    AssistChip(
                        onClick = { onSearchSquawk(squawk) },
                        label = { Text(stringResource(R.string.common_squawk_label) + " " + squawk) },
                    )
                }
            }
        }
    }
}

/** The compiled form of [AircraftDetailsSheetContent], with the composer and its masks. */
fun AircraftDetailsSheetContent(
    details: MapAircraftDetails,
    loading: Boolean,
    statusText: String?,
    route: FlightRoute?,
    progress: RouteProgress?,
    onClose: Function0<*>,
    sheetTopInset: Int,
    maxContentHeight: Int,
    onContentHeight: Function1<*, *>,
    isWatched: Boolean,
    seen: NativeMapViewModel.Seen?,
    serverNowMillis: Function0<*>,
    placeAction: AircraftPlaceAction?,
    onWatchAction: Function1<*, *>,
    onWatchWithNote: Function1<*, *>,
    onSelectAircraft: Function1<*, *>,
    modifier: Modifier,
    maxWidthDp: Float?,
    watchGroups: List<*>,
    onOpenWatch: Function1<*, *>,
    onShowAircraft: Function1<*, *>,
    onSearchType: Function1<*, *>,
    onSearchAirline: Function1<*, *>,
    onSearchSquawk: Function1<*, *>,
    onOpenRouteAirport: Function1<*, *>,
    listState: LazyListState,
    heightAboveAirport: HeightAboveAirport?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // The untyped callbacks are cast back to the signatures the composable declares. The clock
    // result is read as a Number and converted with toLong, so any numeric return type works.
    // pinned and onTogglePin are not passed, so their defaults apply: not pinned and a no-op
    // toggle. The block then runs with the given composer and 0 as its changed mask.
    val content: @Composable () -> Unit = {
        AircraftDetailsSheetContent(
            details, loading, statusText, route, progress, onClose as () -> Unit, sheetTopInset, maxContentHeight,
            onContentHeight as (Int) -> Unit, isWatched, seen, { (serverNowMillis.invoke() as Number).toLong() },
            placeAction, onWatchAction as (String) -> Unit, onWatchWithNote as (String) -> Unit,
            onSelectAircraft as (String) -> Unit, modifier, maxWidthDp, watchGroups, onOpenWatch as (String) -> Unit,
            onShowAircraft as (String) -> Unit, onSearchType as (String) -> Unit, onSearchAirline as (String) -> Unit,
            onSearchSquawk as (String) -> Unit, onOpenRouteAirport as (String) -> Unit, listState, heightAboveAirport,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The glance of the sheet in compiled form: title, status text, route with its two airports,
 * the main values and the pin and details actions. [maxContentHeight] in px caps it (0 for none).
 */
fun AircraftGlance(
    details: MapAircraftDetails,
    pinned: Boolean,
    statusText: String?,
    route: FlightRoute?,
    progress: RouteProgress?,
    onClose: Function0<*>,
    onOpenDestination: Function1<*, *>,
    onOpenOrigin: Function1<*, *>,
    maxContentHeight: Int,
    showDetailsButton: Boolean,
    onTogglePin: Function0<*>,
    seen: NativeMapViewModel.Seen?,
    onShowDetails: Function0<*>,
    onOpenRoute: Function1<*, *>,
    onTitleClick: Function0<*>,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) {
    // serverNowMillis is passed as null here, so this glance's last-seen text measures time
    // against the device clock.
    val content: @Composable () -> Unit = {
        AircraftGlanceContent(
            details, pinned, statusText, route, progress, onClose as () -> Unit, onOpenDestination as (String) -> Unit,
            onOpenOrigin as (String) -> Unit, maxContentHeight, showDetailsButton, onTogglePin as () -> Unit, seen,
            null, onShowDetails as () -> Unit, onOpenRoute as (String) -> Unit, onTitleClick as () -> Unit,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

@Composable
private fun AircraftGlanceContent(
    details: MapAircraftDetails,
    pinned: Boolean,
    statusText: String?,
    route: FlightRoute?,
    progress: RouteProgress?,
    onClose: () -> Unit,
    onOpenDestination: (String) -> Unit,
    onOpenOrigin: (String) -> Unit,
    maxContentHeight: Int,
    showDetailsButton: Boolean,
    onTogglePin: () -> Unit,
    seen: NativeMapViewModel.Seen?,
    serverNowMillis: (() -> Long)?,
    onShowDetails: () -> Unit,
    onOpenRoute: ((String) -> Unit)?,
    onTitleClick: () -> Unit,
) {
    // A positive maxContentHeight caps the glance's height in dp; 0 leaves it unbounded, as the
    // details sheet requests.
    val capped = if (maxContentHeight > 0) {
        Modifier.heightIn(max = with(LocalDensity.current) { maxContentHeight.toDp() })
    } else {
        Modifier
    }
    Column(modifier = capped.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the title column all the row width the close button leaves, so long
            // titles shorten with an ellipsis instead of pushing the button out. The whole column
            // is the tap target.
            Column(modifier = Modifier.weight(1f).clickable(onClick = onTitleClick)) {
                Text(
                    text = details.title(),
                    style = MaterialTheme.typography.titleLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // distinct drops repeated parts. Registration "D-ABCD", type "A320" and hex
                // "3c1234" read "D-ABCD · A320 · 3C1234". A missing registration simply leaves its
                // part out.
                val subtitle = listOfNotNull(details.registration, details.typeLong ?: details.icaoType, details.hex.uppercase())
                    .distinct()
                    .joinToString(" · ")
                Text(text = subtitle, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
            }
            IconButton(onClick = onClose) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.common_close_action))
            }
        }
        // With no status text the row is omitted rather than left blank.
        if (statusText != null) {
            Text(text = statusText, style = MaterialTheme.typography.bodySmall)
        }
        // Renders nothing while the aircraft is live or the seen state is null.
        SeenText(seen, serverNowMillis)
        GlanceRoute(route, progress, onOpenOrigin, onOpenDestination, onOpenRoute)
        GlanceValues(details)
        // The chip's selected state mirrors pinned; tapping only reports the toggle, and the
        // caller decides the new state.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = pinned,
                onClick = onTogglePin,
                label = { Text(stringResource(R.string.map_aircraft_details_pin_action)) },
            )
            // Only the map's glance shows this button; the full sheet passes false.
            if (showDetailsButton) {
                TextButton(onClick = onShowDetails) {
                    Text(stringResource(R.string.map_aircraft_details_section_flight_data))
                }
            }
        }
    }
}

/** Origin and destination of [route], each opening its airport, and the progress between them. */
@Composable
private fun GlanceRoute(
    route: FlightRoute?,
    progress: RouteProgress?,
    onOpenOrigin: (String) -> Unit,
    onOpenDestination: (String) -> Unit,
    onOpenRoute: ((String) -> Unit)?,
) {
    // Without a route the whole row is skipped, including the "---" placeholders.
    if (route == null) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val origin = route.origin
        val destination = route.destination
        // The IATA code is shown when known, otherwise the ICAO code. A tap always passes the ICAO
        // code, and a missing airport shows "---" and cannot be tapped.
        Text(
            text = origin?.let { it.iataCode ?: it.icaoCode } ?: "---",
            style = MaterialTheme.typography.titleMedium,
            modifier = if (origin != null) Modifier.clickable { onOpenOrigin(origin.icaoCode) } else Modifier,
        )
        // Airborne uses its own fraction and AtDestination fills the bar. Every other progress
        // state, and a null progress, leaves the bar empty.
        val fraction = when (progress) {
            is RouteProgress.Airborne -> progress.fraction
            RouteProgress.AtDestination -> 1f
            else -> 0f
        }
        // The bar takes the width between the two airport codes. It can be tapped only when
        // onOpenRoute is given, which passes the route's callsign.
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier.weight(1f).let { m ->
                if (onOpenRoute != null) m.clickable { onOpenRoute(route.callsign) } else m
            },
        )
        Text(
            text = destination?.let { it.iataCode ?: it.icaoCode } ?: "---",
            style = MaterialTheme.typography.titleMedium,
            modifier = if (destination != null) Modifier.clickable { onOpenDestination(destination.icaoCode) } else Modifier,
        )
    }
}

/** Altitude, speed, vertical rate and squawk as label and value pairs. */
@Composable
private fun GlanceValues(details: MapAircraftDetails) {
    // SpaceBetween spreads the four values across the full width, whatever their lengths.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        GlanceValue(stringResource(R.string.common_altitude_label), details.altitudeFt?.let { "$it ft" })
        // toInt truncates the speed, so 251.9 knots reads "251 kt".
        GlanceValue(stringResource(R.string.common_speed_label), details.groundSpeedKt?.let { "${it.toInt()} kt" })
        // The vertical rate is shown as stored, so a descent keeps its minus sign, for example
        // "-1200 fpm".
        GlanceValue(stringResource(R.string.map_aircraft_details_vert_rate_label), details.vertRateFpm?.let { "$it fpm" })
        GlanceValue(stringResource(R.string.common_squawk_label), details.squawk)
    }
}

@Composable
private fun GlanceValue(label: String, value: String?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A missing value shows "---" so all four columns keep the same shape.
        Text(text = value ?: "---", style = MaterialTheme.typography.titleSmall, maxLines = 1)
        Text(text = label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
    }
}

@Composable
private fun SheetLine(label: String, value: String) {
    // Weight 1 on the label pushes the value to the row's end edge.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(text = label, style = MaterialTheme.typography.labelMedium, modifier = Modifier.weight(1f))
        Text(text = value, style = MaterialTheme.typography.bodyMedium)
    }
}

/** When the aircraft was last seen: nothing while live, a relative time for [NativeMapViewModel.Seen.At]. */
@Composable
private fun SeenText(seen: NativeMapViewModel.Seen?, serverNowMillis: (() -> Long)?) {
    // Now is the server clock when given, else the device clock, and never earlier than the seen
    // time. A position stamped after the local clock therefore reads as zero time ago rather than
    // as a future time. Spans are counted in seconds or coarser and abbreviated.
    val text = when (seen) {
        is NativeMapViewModel.Seen.At -> stringResource(
            R.string.map_aircraft_details_last_position,
            DateUtils.getRelativeTimeSpanString(
                seen.millis,
                (serverNowMillis?.invoke() ?: System.currentTimeMillis()).coerceAtLeast(seen.millis),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE,
            ).toString(),
        )
        // Unknown still gets a line, so the user can tell "no data" apart from "live", which shows
        // nothing.
        NativeMapViewModel.Seen.Unknown -> stringResource(R.string.aircraft_details_last_seen_unknown)
        NativeMapViewModel.Seen.Live, null -> null
    }
    if (text != null) Text(text = text, style = MaterialTheme.typography.bodySmall)
}

/**
 * The status part of the glance in compiled form: route with its airports ([onOpenAirport] gets
 * the airport's ICAO code), progress and the main values, with a close action.
 */
fun GlanceStatus(
    details: MapAircraftDetails,
    route: FlightRoute?,
    progress: RouteProgress?,
    onOpenAirport: Function1<*, *>,
    onClose: Function0<*>,
    composer: Composer,
    changed: Int,
) {
    // One airport callback serves both origin and destination, and the route bar gets no click
    // action.
    val content: @Composable () -> Unit = {
        val open = onOpenAirport as (String) -> Unit
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    GlanceRoute(route, progress, open, open, null)
                }
                IconButton(onClick = onClose as () -> Unit) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.common_close_action))
                }
            }
            // The values sit below the route and close row, across the full width.
            GlanceValues(details)
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The identity part of the glance in compiled form: [title], [typeText] and [subtitle], the seen
 * state, a watched mark when [watched]; a click runs [onClick]. [startOffset] gives the start
 * indent as a [Dp].
 */
fun GlanceIdentity(
    title: String,
    typeText: String?,
    watched: Boolean,
    subtitle: String,
    seen: NativeMapViewModel.Seen,
    onClick: Function0<*>,
    startOffset: Function0<*>,
    composer: Composer,
    changed: Int,
) {
    // startOffset is invoked on each composition and its result read as a Dp. The indent therefore
    // follows the caller's current value, and the function must return a Dp.
    val content: @Composable () -> Unit = {
        val indent = startOffset.invoke() as Dp
        Column(modifier = Modifier.padding(start = indent).clickable(onClick = onClick as () -> Unit)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = title, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (watched) {
                    Text(
                        text = stringResource(R.string.search_action_watching_label),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
            if (typeText != null) Text(text = typeText, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
            Text(text = subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            // No clock is given here, so the relative time uses the device clock.
            SeenText(seen, null)
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The small "Pro" badge of the history action in compiled form; [modifier] null for none. */
fun HistoryProBadge(modifier: Modifier?, composer: Composer, changed: Int) {
    // A null modifier falls back to an empty Modifier, so the badge still draws at its own size.
    val content: @Composable () -> Unit = {
        Surface(
            modifier = modifier ?: Modifier,
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
        ) {
            Text(
                text = stringResource(R.string.upgrade_tier_chip_pro),
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
            )
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The floating actions over the sheet in compiled form: the history chip and the action row,
 * laid out by [MapAircraftSheetLambda88] (compact forms when the full ones don't fit between the
 * insets) and reporting their height through [onFabsHeight]. [onLocked] runs for a locked action,
 * [onOpenHistory] opens the history.
 */
fun SheetFloatingActions(
    onLocked: () -> Unit,
    onOpenHistory: () -> Unit,
    onShowDetails: () -> Unit,
    maxSheetWidth: Int,
    startInset: Int,
    endInset: Int,
    anchorPadding: Int,
    onFabsHeight: (Int) -> Unit,
    hasPro: Boolean?,
    onFollow: () -> Unit,
    onShare: () -> Unit,
    onToggleWatch: () -> Unit,
    modifier: Modifier,
    history: NativeMapViewModel.HistoryAction,
    anchorOffset: () -> Any?,
    anchorExtraOffset: () -> Any?,
    composer: Composer,
    changed: Int,
) {
    // enabled is a remembered State whose value follows history, so the policy built once reads
    // the current value through the same object. heightCallback is rewritten on every composition,
    // so the policy always reports to the latest onFabsHeight without rebuilding when that lambda
    // changes.
    val content: @Composable () -> Unit = {
        // Actions stay usable except while the history is loading.
        val enabled = rememberUpdatedState(history != NativeMapViewModel.HistoryAction.LOADING)
        val heightCallback = remember { mutableStateOf(onFabsHeight) }
        heightCallback.value = onFabsHeight
        val policy = remember(
            maxSheetWidth, startInset, endInset, history, onLocked, onOpenHistory, hasPro, onShowDetails,
            onFollow, onShare, onToggleWatch, anchorOffset, anchorPadding, anchorExtraOffset,
        ) {
            // The policy is rebuilt whenever any of the remember keys changes, that is every input
            // except onFabsHeight and the enabled state. The SubcomposeLayout below calls it with
            // its measure scope and constraints and treats the result as the MeasureResult.
            MapAircraftSheetLambda88(
                maxSheetWidth, startInset, endInset, history, onLocked, onOpenHistory, enabled, hasPro,
                onShowDetails, onFollow, onShare, onToggleWatch, heightCallback, anchorOffset, anchorPadding,
                anchorExtraOffset,
            )
        }
        SubcomposeLayout(modifier = modifier) { constraints ->
            policy.invoke(this, constraints) as androidx.compose.ui.layout.MeasureResult
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The history chip in compiled form: opens the history, or runs [onLocked] while the history is
 * locked; [compact] shows the icon alone.
 */
fun SheetFloatingActionsHistoryChip(
    history: NativeMapViewModel.HistoryAction,
    onLocked: () -> Unit,
    onOpenHistory: () -> Unit,
    enabled: State<Boolean>,
    compact: Boolean,
    composer: Composer,
) {
    // A LOCKED history sends the tap to onLocked instead of opening the history. The button is
    // disabled whenever enabled reads false.
    val content: @Composable () -> Unit = {
        val locked = history == NativeMapViewModel.HistoryAction.LOCKED
        FilledTonalButton(
            onClick = if (locked) onLocked else onOpenHistory,
            enabled = enabled.value,
        ) {
            // The chip's content comes from MapAircraftSheetLambda12 with the history state, the
            // compact flag and the lock, composed in the current composer.
            MapAircraftSheetLambda12(history, compact, locked).invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The action row in compiled form: details, follow, share and watch, and [onMore] when given;
 * [compact] shows the icons alone. Bit 8 of [default] leaves
 * [onMore] out.
 */
fun SheetFloatingActionsActionsRow(
    onLocked: () -> Unit,
    hasPro: Boolean?,
    onShowDetails: () -> Unit,
    onFollow: () -> Unit,
    onShare: () -> Unit,
    onToggleWatch: () -> Unit,
    enabled: State<Boolean>,
    compact: Boolean,
    onMore: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // Any value of default without bit 8 keeps onMore as passed, including a null.
    val more = if (default and 0x100 != 0) null else onMore
    val content: @Composable () -> Unit = {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // In compact form the label moves into the icon's content description, because the
            // text is hidden. In full form the text is shown and the icon gets no description, so
            // the label is not read twice.
            @Composable
            fun action(icon: ImageVector, label: String, onClick: () -> Unit) {
                FilledTonalButton(onClick = onClick, enabled = enabled.value) {
                    Icon(icon, contentDescription = if (compact) label else null)
                    if (!compact) Text(text = label, modifier = Modifier.padding(start = 4.dp), maxLines = 1)
                }
            }
            // All four actions share the one enabled state. The watch action falls to onLocked
            // only when hasPro is exactly false, so an unknown tier (null) still runs
            // onToggleWatch.
            action(Icons.Filled.Info, stringResource(R.string.map_aircraft_details_section_flight_data), onShowDetails)
            // The pin icon and label run onFollow, so pinning here means following the aircraft.
            action(Icons.Filled.PushPin, stringResource(R.string.map_aircraft_details_pin_action), onFollow)
            action(Icons.Filled.Share, stringResource(R.string.common_share_action), onShare)
            // Watching needs the paid tier; without it the action leads to the upgrade.
            action(
                Icons.Filled.Visibility,
                stringResource(R.string.watch_list_watch_add_label),
                if (hasPro == false) onLocked else onToggleWatch,
            )
            // The overflow button appears only when more is non-null and is disabled together with
            // the other actions.
            if (more != null) {
                IconButton(onClick = more, enabled = enabled.value) {
                    Icon(Icons.Filled.MoreVert, contentDescription = null)
                }
            }
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
