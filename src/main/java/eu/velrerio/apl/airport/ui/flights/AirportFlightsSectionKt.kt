/*
 * Adds the airport flights panel to a lazy list. airportFlights turns each AirportFlightsUiState
 * into a header, a status or notice message, section segment buttons, flight rows and a "shown /
 * total" footer, and passes the caller's callbacks down to them. FlightRow builds a one-line
 * summary from identity, aircraft type and status. When the row has an airline, AirlineDetailsLine
 * measures the text so the airline name gets only the width the summary leaves free. Times go
 * through clockText, which follows the locale and the 12/24-hour setting, and errors become text
 * through errorText.
 */
package eu.velrerio.apl.airport.ui.flights

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.Basis
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.EventTime
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.FlightStatus.*
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.Identity
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.OtherAirport
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.Section
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.SectionKind
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay.TimeKind
import kotlinx.coroutines.delay
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Shows "airline · summary" on one line and gives the summary priority. The airline gets a fixed
 * pixel width from text measurement, or is dropped when too little of it would show. The
 * measurement is remembered per measurer, style, both strings and the maximum width, so it is
 * redone only when one of them changes.
 */
@Composable
internal fun AirlineDetailsLine(airline: String, summary: String, expanded: Boolean, modifier: Modifier) {
    val style = MaterialTheme.typography.bodyMedium
    val color = MaterialTheme.colorScheme.onSurfaceVariant
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier) {
        val airlineWidth = remember(measurer, style, airline, summary, constraints.maxWidth) {
            // Width in pixels of the text laid out on a single unwrapped line, with no width
            // limit.
            fun widthOf(text: String): Int = measurer.measure(text, style, softWrap = false, maxLines = 1).size.width
            // Space left for the airline once the summary and separator are placed. For example, a
            // max width of 300 px, a summary of 180 px and a separator of 12 px leave 108 px.
            val available = constraints.maxWidth - widthOf(summary) - widthOf(" · ")
            // With no room at all, null makes the layout below show the summary alone.
            if (available <= 0) {
                null
            } else {
                val measured = measurer.measure(
                    airline,
                    style,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = available),
                )
                // The whole airline fits within the available width, so its natural width is used
                // as is.
                if (!measured.isLineEllipsized(0)) {
                    measured.size.width
                } else {
                    // visibleEnd = true gives the offset where visible characters end before the
                    // ellipsis, so lineEnd counts only the airline characters actually shown.
                    val lineEnd = measured.getLineEnd(0, visibleEnd = true)
                    // Fewer than three visible code points is treated as not worth showing, and
                    // the airline is dropped. Counting code points means a surrogate pair counts
                    // as one character.
                    if (airline.codePointCount(0, lineEnd) < 3) {
                        null
                    } else {
                        // Grow from the width of the visible prefix plus ellipsis until that prefix still fits.
                        var width = widthOf(airline.substring(0, lineEnd) + "…")
                        // Each step lays out the airline again at the candidate width and adds one
                        // pixel until that width shows the full lineEnd prefix or reaches
                        // available. Measuring the prefix and ellipsis separately can come out
                        // narrower than what the ellipsized layout needs.
                        while (width < available && measurer.measure(
                                airline,
                                style,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                                constraints = Constraints(maxWidth = width),
                            ).getLineEnd(0, visibleEnd = true) < lineEnd
                        ) width++
                        width
                    }
                }
            }
        }
        // A null width means no usable airline space, so only the summary is shown, across the
        // full width.
        if (airlineWidth == null) {
            DetailsText(summary, modifier = Modifier.fillMaxWidth())
        } else {
            // expanded is true when FlightRow has no aircraft to open, so the row is not
            // clickable. In that case the three texts are merged into one accessibility node.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (expanded) Modifier.semantics(mergeDescendants = true) {} else Modifier),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The pixel width from measurement is turned into dp, so the ellipsis falls where
                // the measurement predicted.
                Text(
                    text = airline,
                    modifier = Modifier.width(with(LocalDensity.current) { airlineWidth.toDp() }),
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = style,
                )
                Text(" · ", color = color, softWrap = false, maxLines = 1, style = style)
                // The summary takes the remaining space and is ellipsized only if the measurement
                // above did not leave it enough.
                Text(summary, color = color, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1, style = style)
            }
        }
    }
}

/**
 * Single-line secondary text, used for the summary when no airline is shown beside it.
 */
@Composable
internal fun DetailsText(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Lays out one flight as two lines: the other airport on top, then the details and the time. The
 * whole row is clickable only when it carries an aircraft hex, which is then passed to
 * onOpenAircraft.
 */
@Composable
internal fun FlightRow(
    row: AirportFlightsDisplay.Row,
    onOpenAircraft: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val aircraft = row.aircraftHex
    // A null status adds nothing to the summary, because listOfNotNull drops it.
    val status = row.status?.let {
        when (it) {
            ON_GROUND -> stringResource(R.string.airport_flights_status_on_ground)
            APPROACHING -> stringResource(R.string.airport_flights_status_approaching)
            DEPARTED -> stringResource(R.string.airport_flights_status_departed)
            EN_ROUTE -> stringResource(R.string.airport_flights_status_en_route)
            SCHEDULED -> stringResource(R.string.airport_flights_status_scheduled)
            DELAYED -> stringResource(R.string.airport_flights_status_delayed)
            BOARDING -> stringResource(R.string.airport_flights_status_boarding)
            LANDED -> stringResource(R.string.airport_flights_status_landed)
            CANCELLED -> stringResource(R.string.airport_flights_status_cancelled)
            DIVERTED -> stringResource(R.string.airport_flights_status_diverted)
        }
    }
    // For a Flight, null parts and duplicates are dropped before joining. Callsign "XLA401" with
    // number "XA401" gives "XLA401 · XA401", and two equal values show once.
    val identity = when (val value = row.identity) {
        is Identity.Flight -> listOfNotNull(value.callsign, value.number).distinct().joinToString(" · ")
        is Identity.Registration -> value.registration
        is Identity.Hex -> value.hex
        Identity.Unidentified -> stringResource(R.string.airport_flights_unidentified)
    }
    val aircraftType = row.aircraftType
    // Parts are joined in a fixed order: identity, then aircraft type if present, then the status
    // string. For example, "XLA401 · XA401 · A20N · <status>".
    val summary = listOfNotNull(identity, aircraftType, status).joinToString(" · ")
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(aircraft?.let { hex -> Modifier.clickable(role = Role.Button) { onOpenAircraft(hex) } } ?: Modifier)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Flag, code and name are joined with spaces and nulls are skipped, so OtherAirport("XMP",
        // null, null) shows "XMP". A row with no other airport shows the unknown-route string
        // instead.
        Text(
            text = row.otherAirport?.let { listOfNotNull(it.flag, it.code, it.name).joinToString(" ") }
                ?: stringResource(R.string.airport_flights_route_unknown),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both branches take weight(1f), so the time text keeps its natural width and the
            // details shrink instead.
            row.airline?.let { AirlineDetailsLine(it, summary, expanded = aircraft == null, modifier = Modifier.weight(1f)) }
                ?: DetailsText(summary, modifier = Modifier.weight(1f))
            // A row without a time shows no time text. EXPECTED times are wrapped in the
            // "estimated" string, and all other kinds show the bare clock.
            row.time?.let {
                val time = clockText(it.clock)
                Text(
                    text = when (it.kind) {
                        TimeKind.EXPECTED -> stringResource(R.string.airport_flights_time_estimated_x, time)
                        else -> time
                    },
                    modifier = Modifier.padding(start = 8.dp),
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Header with the title and an optional caveat line. When flights are loaded it also shows a
 * refresh button, plus a small spinner while a refresh is running.
 */
@Composable
internal fun FlightsHeader(
    loaded: AirportFlightsUiState.Loaded?,
    caveat: Boolean,
    onRefresh: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.airport_flights_title),
                style = MaterialTheme.typography.titleMedium,
            )
            if (caveat) {
                Text(
                    text = stringResource(R.string.airport_flights_caveat),
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        loaded?.let {
            val refreshReady = produceState(true, null) { while (true) delay(250) }
            if (it.refreshing) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            // The button is enabled only when the state allows refresh and no refresh is already
            // running.
            IconButton(
                onClick = onRefresh,
                enabled = it.refreshEnabled && !it.refreshing && refreshReady.value,
            ) {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = stringResource(R.string.airport_flights_refresh_action),
                )
            }
        }
    }
}

/**
 * Message row with text that takes the free width and an optional text button on the right. The
 * default Color.Unspecified lets Text choose its usual color.
 */
@Composable
internal fun FlightsMessage(
    text: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    color: Color = Color.Unspecified,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            color = color,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (actionText != null) TextButton(onClick = onAction) { Text(actionText) }
    }
}

/**
 * Shows a notice above the loaded flight list. Each case uses the same strings and actions as the
 * top-level state of the same name in airportFlights.
 */
@Composable
internal fun FlightsNotice(
    notice: AirportFlightsUiState.Notice,
    onRetry: () -> Unit,
    onReload: () -> Unit,
) {
    when (notice) {
        is AirportFlightsUiState.Notice.Failed -> {
            val text = notice.error.errorText()
            val retryText = stringResource(R.string.airport_flights_retry_action)
            // The retry button appears only when the failure allows a retry, and the text uses the
            // theme's error color.
            FlightsMessage(
                text = text,
                actionText = if (notice.canRetry) retryText else null,
                onAction = onRetry,
                color = MaterialTheme.colorScheme.error,
            )
        }

        AirportFlightsUiState.Notice.ReloadOffered -> FlightsMessage(
            text = stringResource(R.string.airport_flights_reload_offered),
            actionText = stringResource(R.string.airport_flights_reload_action),
            onAction = onReload,
        )

        AirportFlightsUiState.Notice.AllowanceExhausted -> FlightsMessage(
            text = stringResource(R.string.airport_flights_search_limit_reached),
        )

        is AirportFlightsUiState.Notice.Waiting -> FlightsMessage(
            text = stringResource(R.string.airport_flights_waiting_x, clockText(notice.until)),
        )
    }
}

/**
 * Small spinner whose text is given only as its accessibility description, not drawn on screen.
 * The optional detail is drawn beside it.
 */
@Composable
internal fun FlightsProgress(
    text: String,
    detail: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(16.dp)
                .semantics { contentDescription = text },
            strokeWidth = 2.dp,
        )
        if (detail != null) {
            Spacer(Modifier.width(8.dp))
            Text(detail, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Draws one segment per SectionKind entry, in enum order. The index and count select the segment
 * shapes, so only the outer ends are rounded. Each label is the title of the matching section, or
 * the enum name if the display has no such section.
 */
@Composable
internal fun SectionSegments(
    display: AirportFlightsDisplay,
    selected: SectionKind,
    onSelect: (SectionKind) -> Unit,
    modifier: Modifier = Modifier,
) {
    SingleChoiceSegmentedButtonRow(modifier = modifier) {
        SectionKind.entries.forEachIndexed { index, kind ->
            SegmentedButton(
                selected = kind == selected,
                onClick = { onSelect(kind) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = SectionKind.entries.size,
                ),
                label = { Text(display.sections.firstOrNull { it.kind == kind }?.title ?: kind.name) },
            )
        }
    }
}

/**
 * Adds the panel to a LazyList under fixed item keys. Every non-loaded state uses the same key
 * "airport_flights_status", so switching between those states replaces one item rather than adding
 * a new one. The caveat shows only for Ready, Loading and Loaded.
 */
internal fun LazyListScope.airportFlights(
    state: AirportFlightsUiState,
    onLoad: () -> Unit,
    onRefresh: () -> Unit,
    onShowMore: (SectionKind) -> Unit,
    onSelectSection: (SectionKind) -> Unit,
    onRetry: () -> Unit,
    onNoticeReload: () -> Unit,
    onOpenAircraft: (String) -> Unit,
) {
    item("airport_flights_header") {
        FlightsHeader(
            loaded = state as? AirportFlightsUiState.Loaded,
            caveat = state is AirportFlightsUiState.Ready || state is AirportFlightsUiState.Loading || state is AirportFlightsUiState.Loaded,
            onRefresh = onRefresh,
        )
    }

    when (state) {
        AirportFlightsUiState.Resolving -> item("airport_flights_status") { FlightsProgress(stringResource(R.string.airport_flights_resolving), detail = null) }
        AirportFlightsUiState.Ready -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_ready), actionText = stringResource(R.string.airport_flights_load_action), onAction = onLoad) }
        AirportFlightsUiState.Loading -> item("airport_flights_status") { FlightsProgress(stringResource(R.string.airport_flights_loading), detail = null) }
        AirportFlightsUiState.NotOffered -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_not_offered)) }
        AirportFlightsUiState.NoList -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_no_list)) }
        AirportFlightsUiState.UnknownAirport -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_unknown_airport)) }
        AirportFlightsUiState.Revoked -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_revoked)) }
        AirportFlightsUiState.Restricted -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_restricted)) }
        AirportFlightsUiState.UpdateRequired -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_update_required)) }
        AirportFlightsUiState.AllowanceExhausted -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_search_limit_reached)) }
        AirportFlightsUiState.ReloadOffered -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_reload_offered), actionText = stringResource(R.string.airport_flights_reload_action), onAction = onNoticeReload) }
        is AirportFlightsUiState.Waiting -> item("airport_flights_status") { FlightsMessage(stringResource(R.string.airport_flights_waiting_x, clockText(state.until))) }
        is AirportFlightsUiState.Failed -> item("airport_flights_status") {
            val text = state.error.errorText()
            val retryText = stringResource(R.string.airport_flights_retry_action)
            FlightsMessage(text, if (state.canRetry) retryText else null, onRetry)
        }
        is AirportFlightsUiState.Loaded -> {
            // The notice, if any, sits between the header and the segment buttons.
            state.notice?.let { item("airport_flights_notice") { FlightsNotice(it, onRetry, onNoticeReload) } }
            val display = state.display
            // first throws if no section matches the selected kind, so the display must always
            // contain a section for state.selected.
            val section = display.sections.first { it.kind == state.selected }
            item("airport_flights_segments") { SectionSegments(display, state.selected, onSelectSection) }
            // Compose lazy lists reject duplicate keys, so row keys must be unique among
            // themselves and must not clash with the fixed item keys.
            items(section.rows, key = { it.key }) { FlightRow(it, onOpenAircraft) }
            // The footer item is always emitted but stays empty unless more rows exist than are
            // shown. For example, 3 rows out of 128 shows a "3 / 128" button that asks for more of
            // that section; it is disabled while refreshing.
            item("airport_flights_footer") {
                if (section.rows.size < section.count) {
                    TextButton(onClick = { onShowMore(section.kind) }, enabled = !state.refreshing) {
                        Text("${section.rows.size} / ${section.count}")
                    }
                }
            }
        }
    }
}

/**
 * Formats a ClockTime's local time in the locale's best hour-minute order, using "Hm" or "hm" to
 * follow the device's 24-hour setting. Both formatters are remembered per locale and hour setting.
 */
@Composable
private fun clockText(time: ClockTime): String {
    val configuration = LocalConfiguration.current
    val locale = configuration.locales[0]
    val context = LocalContext.current
    val is24Hour = DateFormat.is24HourFormat(context)
    val patterns = remember(locale, is24Hour) {
        // Inside remember, time names the formatter and hides the parameter of the same name.
        val time = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, if (is24Hour) "Hm" else "hm"), locale)
        val date = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "EEEdMMM"), locale)
        ClockFormats(time, date)
    }
    val clock = patterns.time.format(time.local)
    // Without a date only the clock is shown. With one, the abbreviated weekday, day and month are
    // combined with the clock through the date-time string resource.
    val date = time.date ?: return clock
    return stringResource(R.string.airport_flights_date_time_x, patterns.date.format(date), clock)
}

/**
 * Turns an exception into its localized description. The result is remembered per exception and
 * context, so it is not rebuilt on every recomposition.
 */
@Composable
private fun Exception.errorText(): String {
    val context = LocalContext.current
    return remember(this, context) { localized(context).description.get(context) }
}


/**
 * Preview data for the flights section. The first arrival has both identity parts, a very long
 * airport name, a hex and a type, so it is clickable, and its time carries a date. The second has
 * no other airport, hex or type, so it shows the unknown route and is not clickable. The third has
 * a long airline and no time. Arrivals show 3 of 128, which brings up the footer button, and the
 * departures section is empty with a count of 64.
 */
private val sampleDisplay = AirportFlightsDisplay(
    emptyList(),
    sections = listOf(
        Section(
            kind = SectionKind.ARRIVALS,
            count = 128,
            rows = listOf(
                AirportFlightsDisplay.Row(
                    key = "arrival/k-a1",
                    id = "arrival",
                    identity = Identity.Flight(callsign = "XLA401", number = "XA401"),
                    airline = "Example Air",
                    otherAirport = OtherAirport("XVR", "Example Valley Regional and International Airport of the Northern Sample Counties", "🇩🇪"),
                    status = APPROACHING,
                    live = true,
                    time = EventTime(TimeKind.EXPECTED, Basis.RUNWAY, ClockTime(LocalDateTime.of(2026, 11, 13, 0, 10), ZoneOffset.ofHours(1), LocalDate.of(2026, 11, 14))),
                    emptyList(),
                    aircraftHex = "3c6444",
                    aircraftType = "A20N",
                ),
                AirportFlightsDisplay.Row(
                    key = "arrival/k-a2",
                    id = "arrival",
                    identity = Identity.Flight("XLB908", null),
                    airline = "Sample Air",
                    otherAirport = null,
                    status = LANDED,
                    live = false,
                    time = EventTime(TimeKind.ACTUAL, Basis.RUNWAY, ClockTime(LocalDateTime.of(2026, 11, 13, 12, 52), ZoneOffset.ofHours(1), null)),
                    emptyList(),
                    aircraftHex = null,
                    aircraftType = null,
                ),
                AirportFlightsDisplay.Row(
                    key = "arrival/k-a3",
                    id = "arrival",
                    identity = Identity.Flight(callsign = "XLC1418", number = null),
                    airline = "Example Transcontinental Sample Airways of the Northern Counties",
                    otherAirport = OtherAirport("XMP", null, null),
                    status = EN_ROUTE,
                    live = false,
                    time = null,
                    emptyList(),
                    aircraftHex = null,
                    aircraftType = null,
                ),
            ),
            "arrival",
        ),
        Section(SectionKind.DEPARTURES, 64, emptyList(), "departure"),
    ),
)
