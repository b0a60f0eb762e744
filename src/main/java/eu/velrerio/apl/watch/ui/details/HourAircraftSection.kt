/*
 * Draws the detail card for the hours selected in a watch's activity grid. The card has a header
 * with a stepper for moving between hours, an aircraft count and a close button, and its body
 * depends on the selection's HourAircraftState. HourAircraftSection formats the selected time
 * range and finds the grid column that the card's caret points at. It then hands the aircraft list
 * to HourAircraftRows, which measures one shared time column and draws each HourAircraftRow as a
 * node on a vertical timeline. The number of visible rows is saveable state keyed by the selected
 * hours and grows by ten with each "show more" tap.
 */
package eu.velrerio.apl.watch.ui.details

import android.text.format.DateFormat
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.watch.core.history.HourAircraft
import eu.velrerio.apl.watch.core.history.HourAircraftState
import eu.velrerio.apl.watch.core.history.HourCoverage
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.ui.chart.GridColumn
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val PREVIEW_HOUR: Instant = Instant.parse("2026-11-10T14:00:00Z")

/**
 * One day with 24 slots, each holding one hour offset from PREVIEW_HOUR by (hour - 14), so slot 14
 * holds PREVIEW_HOUR itself and slot 0 holds the hour fourteen hours earlier.
 */
private val previewGrid = WatchActivityGrid(
    listOf(
        WatchActivityGrid.Day(
            LocalDate.of(2026, 11, 10),
            List(24) { hour ->
                WatchActivityGrid.Slot(
                    WatchActivityGrid.State.INACTIVE,
                    hours = listOf(PREVIEW_HOUR.plus(Duration.ofHours(hour - 14L))),
                )
            },
        )
    )
)

/**
 * Seen 10, 30 and 50 minutes after PREVIEW_HOUR. The first fills every field, while the other two
 * set only hex and lastSeenAt, so they show the "#hex" fallback title with no subtitle.
 */
private val previewAircrafts = listOf(
    HourAircraft("3C65A3", PREVIEW_HOUR.plusSeconds(600L), "DLH4AB", "D-AIBC", "A319", "Lufthansa"),
    HourAircraft(hex = "4CA2D5", lastSeenAt = PREVIEW_HOUR.plusSeconds(1800L)),
    HourAircraft(hex = "3C6752", lastSeenAt = PREVIEW_HOUR.plusSeconds(3000L)),
)

@Composable
fun CountPill(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier
            .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        maxLines = 1,
    )
}

/**
 * One timeline entry: the time right-aligned in a fixed-width column, a canvas segment with a dot,
 * the callsign with an optional subtitle, and a chevron. A tap anywhere on the row passes this
 * aircraft to onClick.
 */
@Composable
private fun HourAircraftRow(
    aircraft: HourAircraft,
    time: String,
    style: TextStyle,
    timeWidth: Dp,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: (HourAircraft) -> Unit,
) {
    val lineColor = MaterialTheme.colorScheme.outlineVariant
    val dotColor = MaterialTheme.colorScheme.primary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable { onClick(aircraft) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = time,
            modifier = Modifier.width(timeWidth),
            style = style,
            textAlign = TextAlign.End,
            maxLines = 1,
        )
        Canvas(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(12.dp)
                .fillMaxHeight(),
        ) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // The first row's line starts at its dot and the last row's line stops at its dot, so
            // the timeline neither starts above the top dot nor runs past the bottom one. A single
            // row is both first and last, so lineStart == lineEnd == cy and only the dot is drawn.
            val lineStart = if (isFirst) cy else 0f
            val lineEnd = if (isLast) cy else size.height
            if (lineEnd > lineStart) {
                drawLine(
                    color = lineColor,
                    start = Offset(cx, lineStart),
                    end = Offset(cx, lineEnd),
                    strokeWidth = 2.dp.toPx(),
                )
            }
            drawCircle(
                color = dotColor,
                radius = 4.dp.toPx(),
                center = Offset(cx, cy),
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null or blank callsign falls back to the hex code with a "#" prefix, e.g.
            // "#4CA2D5".
            val callsign = aircraft.callsign?.takeIf { it.isNotBlank() } ?: "#${aircraft.hex}"
            Text(
                text = callsign,
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Nulls are dropped first, then blanks, and the rest are joined with " · ", e.g.
            // "D-AIBC · A319 · Lufthansa". If all three are missing, the subtitle is empty and its
            // Text is omitted, which makes the row shorter.
            val subtitle = listOfNotNull(
                aircraft.registration,
                aircraft.aircraftType,
                aircraft.airlineName,
            ).filter { it.isNotBlank() }.joinToString(" · ")
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Renders up to [count] [HourAircraft] rows with a shared time-column width (measured from the
 * longest formatted time), and a "show more" button when more aircraft are available.
 */
@Composable
private fun HourAircraftRows(
    list: List<HourAircraft>,
    count: Int,
    formatter: DateTimeFormatter,
    id: ZoneId,
    onAircraftClick: (HourAircraft) -> Unit,
    onShowMore: () -> Unit,
) {
    // take() tolerates a count larger than the list, so visibleCount may exceed the number of
    // aircraft.
    val visible = list.take(count)
    val textStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
    val timeTexts = visible.map { it.lastSeenAt.atZone(id).format(formatter) }
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Measure the widest formatted time so every row's divider lands on the same x.
    val timeWidth = remember(timeTexts, textStyle, measurer, density) {
        // An empty list has no maximum and yields 0 px. The 44.dp floor still reserves a time
        // column, so short times such as "9:05" keep the dots in a fixed position.
        val maxPx = timeTexts.maxOfOrNull { measurer.measure(it, textStyle).size.width } ?: 0
        with(density) { maxPx.toDp() }.coerceAtLeast(44.dp)
    }
    // Each row receives its time by index from timeTexts, which is built from the same visible
    // list and so has the same length and order.
    visible.forEachIndexed { index, item ->
        HourAircraftRow(
            aircraft = item,
            time = timeTexts[index],
            style = textStyle,
            timeWidth = timeWidth,
            isFirst = index == 0,
            isLast = index == visible.lastIndex,
            onClick = onAircraftClick,
        )
    }
    // The button appears only while some aircraft are hidden. onShowMore raises the count in the
    // caller, which recomposes this function with a longer slice.
    if (list.size > count) {
        TextButton(onClick = onShowMore) { Text(stringResource(R.string.watch_details_hour_see_more)) }
    }
}

/**
 * Draws nothing when the selection has no aircraft state yet or no selected hours. Otherwise it
 * shows the header, an info note, and a body chosen by the aircraft state. Previous, next, close,
 * retry and row taps are passed straight to the caller's callbacks.
 */
@Composable
internal fun HourAircraftSection(
    selection: WatchDetailsViewModel.HourSelection,
    grid: eu.velrerio.apl.watch.core.history.WatchActivityGrid?,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onAircraftClick: (HourAircraft) -> Unit,
    modifier: Modifier,
) {
    val slot = selection.selectedSlot
    val selected = selection.selected
    val aircraftState = selection.aircraft ?: return
    val first = selected.firstOrNull() ?: return
    // last() cannot throw here because the line above already returned for an empty selection.
    val last = selected.last()
    val context = LocalContext.current
    val locale = LocalConfiguration.current.locales[0]
    val is24Hour = DateFormat.is24HourFormat(context)
    val id = ZoneId.systemDefault()
    // The label spans from the first selected hour to the last one moved forward by
    // HourSelection.HOUR. The weekday abbreviation ("EEE") comes from the start only. The block
    // reads locale and the 24-hour setting from the context again; the remember keys only decide
    // when it is rebuilt.
    val rangeText = remember(first, last, locale, is24Hour, id) {
        val l = context.resources.configuration.locales[0]
        val t = if (DateFormat.is24HourFormat(context)) "Hm" else "hm"
        val f = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(l, t), l)
        val startZ = first.atZone(id)
        val endZ = last.plus(WatchDetailsViewModel.HourSelection.HOUR).atZone(id)
        context.getString(
            R.string.watch_details_hour_range_x,
            DateTimeFormatter.ofPattern("EEE", l).format(startZ),
            f.format(startZ),
            f.format(endZ),
        )
    }
    // The skeleton "Hm" or "hm" lets the locale choose field order and any am/pm marker. The
    // formatter is rebuilt only when the locale or the 24-hour setting changes.
    val formatter = remember(locale, is24Hour) {
        DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, if (is24Hour) "Hm" else "hm"), locale)
    }
    // How many rows are shown. Saved per selected hours, so updates for the same hours keep what
    // the user paged in.
    var visibleCount by rememberSaveable(selected) { mutableIntStateOf(10) }
    // The caret points at the selected slot's column in the grid.
    val caret = remember(grid, slot) {
        // Days are scanned in order, and the first slot that equals the selected slot and has at
        // least one hour gives the column index within that day's slot count. A null grid or no
        // match leaves hit null.
        val hit = grid?.days?.firstNotNullOfOrNull { day ->
            day.slots.indexOfFirst { it.hours.isNotEmpty() && it == slot }.takeIf { it >= 0 }
                ?.let { GridColumn(it, day.slots.size) }
        }
        CaretCardShape(hit)
    }

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHigh, caret)
            .padding(start = 12.dp, end = 12.dp, top = 14.dp, bottom = 8.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // FlowRow lets the count pill wrap below the stepper when space is short. weight(1f)
            // leaves the close button its natural width on the right.
            FlowRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                HourStepper(
                    s = rangeText,
                    selection = selection,
                    onPrevious = onPrevious,
                    onNext = onNext,
                    modifier = Modifier,
                )
                // The count is shown only for Loading and Complete. While loading, it is the
                // number found so far and can still grow.
                val count = when (aircraftState) {
                    is HourAircraftState.Loading -> aircraftState.aircraft.size
                    is HourAircraftState.Complete -> aircraftState.aircraft.size
                    else -> null
                }
                if (count != null) CountPill(count.toString(), Modifier)
            }
            IconButton(onClick = onClose) {
                Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.general_close_action))
            }
        }
        // This note carries an icon and appears in every state. The caveat notes below omit the
        // icon but are indented to line up with it.
        HourNote(
            text = stringResource(R.string.watch_details_hour_note),
            withIcon = true,
            modifier = Modifier.padding(top = 8.dp),
        )
        when (val s = aircraftState) {
            is HourAircraftState.Loading -> {
                // Show the aircraft found so far next to a loading indicator.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(vertical = 8.dp),
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    val list = s.aircraft
                    Text(
                        text = pluralStringResource(R.plurals.watch_details_hour_loading_x, list.size, list.size),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The caveats use the partial state's flags, so provisional or incomplete coverage
                // is shown while results are still arriving.
                HourQualityNotes(provisional = s.provisional, coverage = s.coverage)
                val list = s.aircraft
                HourAircraftRows(
                    list = list,
                    count = visibleCount,
                    formatter = formatter,
                    id = id,
                    onAircraftClick = onAircraftClick,
                    onShowMore = { visibleCount += 10 },
                )
            }

            is HourAircraftState.Complete -> {
                val list = s.aircraft
                if (list.isEmpty()) {
                    // Only a fully covered hour may claim that nothing was seen.
                    HourMessage(
                        stringResource(
                            if (s.coverage == HourCoverage.FULL) R.string.watch_details_hour_empty
                            else R.string.watch_details_hour_empty_incomplete
                        )
                    )
                    // The coverage is already part of the message above.
                    HourQualityNotes(provisional = s.provisional, coverage = HourCoverage.FULL)
                } else {
                    // A non-empty result can still be incomplete, so the real coverage is passed
                    // here, unlike the empty case above.
                    HourQualityNotes(provisional = s.provisional, coverage = s.coverage)
                    Spacer(Modifier.height(8.dp))
                    HourAircraftRows(
                        list = list,
                        count = visibleCount,
                        formatter = formatter,
                        id = id,
                        onAircraftClick = onAircraftClick,
                        onShowMore = { visibleCount += 10 },
                    )
                }
            }

            // Changed is matched as a single object. It offers the same retry callback as Failed.
            HourAircraftState.Changed -> {
                HourMessage(stringResource(R.string.watch_details_hour_changed))
                TextButton(onClick = onRetry) { Text(stringResource(R.string.general_retry_action)) }
            }

            is HourAircraftState.NotAvailable -> {
                // The when is used as an expression over the reason enum, so adding a new Reason
                // stops compilation until it is mapped here. NO_STORED_RESULTS and
                // ZONE_COVERAGE_INCOMPLETE share one message, and the two access-related reasons
                // share another.
                val reasonResource = when (s.reason) {
                    HourAircraftState.NotAvailable.Reason.OUT_OF_RANGE -> R.string.watch_details_hour_out_of_range
                    HourAircraftState.NotAvailable.Reason.NO_STORED_RESULTS -> R.string.watch_details_hour_not_available
                    HourAircraftState.NotAvailable.Reason.MAP_ZONE_UPGRADE_REQUIRED,
                    HourAircraftState.NotAvailable.Reason.DRILLDOWN_ENTITLEMENT_DENIED -> R.string.watch_details_hour_restricted
                    HourAircraftState.NotAvailable.Reason.ZONE_COVERAGE_INCOMPLETE -> R.string.watch_details_hour_not_available
                }
                HourMessage(stringResource(reasonResource))
            }

            is HourAircraftState.Failed -> {
                // The failure state offers a retry with the same callback as the Changed state.
                HourMessage(stringResource(R.string.watch_details_hour_failed))
                TextButton(onClick = onRetry) { Text(stringResource(R.string.general_retry_action)) }
            }
        }
    }
}

@Composable
private fun HourMessage(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * The quality caveats of an hour's drilldown: provisional results and incomplete coverage.
 */
@Composable
private fun HourQualityNotes(provisional: Boolean, coverage: HourCoverage) {
    // The two caveats are independent, so none, one or both lines can appear. Neither line has an
    // icon.
    if (provisional) HourNote(stringResource(R.string.watch_details_hour_provisional), withIcon = false)
    if (coverage != HourCoverage.FULL) HourNote(stringResource(R.string.watch_details_hour_coverage_incomplete), withIcon = false)
}

@Composable
private fun HourNote(text: String, withIcon: Boolean, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        if (withIcon) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            Spacer(Modifier.width(16.dp))
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * A pill with previous and next buttons around the range label. Each button is enabled only when
 * the hour beyond the selection on its side lies within selection.range, e.g. previous is disabled
 * when the first selected hour minus HOUR falls outside the range.
 */
@Composable
private fun HourStepper(
    s: String,
    selection: WatchDetailsViewModel.HourSelection,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier,
) {
    val range = selection.range
    val selected = selection.selected
    val previousAvailable = selected.isNotEmpty() &&
        range.contains(selected.first().minus(WatchDetailsViewModel.HourSelection.HOUR))
    val nextAvailable = selected.isNotEmpty() &&
        range.contains(selected.last().plus(WatchDetailsViewModel.HourSelection.HOUR))
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHighest, CircleShape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onPrevious, enabled = previousAvailable) {
            Icon(Icons.Default.ChevronLeft, contentDescription = null)
        }
        Text(
            text = s,
            modifier = Modifier.weight(1f, fill = false),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        IconButton(onClick = onNext, enabled = nextAvailable) {
            Icon(Icons.Default.ChevronRight, contentDescription = null)
        }
    }
}
