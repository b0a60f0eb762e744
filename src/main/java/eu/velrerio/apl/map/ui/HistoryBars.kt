package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.remember
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import eu.velrerio.apl.R
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

// The history mode's bars over the map: the date bar at the top, the scrubber at the bottom.

/**
 * The shown day of [view] with the day before ([onPrevious]) and after ([onNext]) where the history
 * has them, and the action that closes the history ([onClose]).
 */
@Composable
private fun DateBar(
    view: NativeMapViewModel.HistoryView,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    Surface(modifier, shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainer, shadowElevation = 3.dp) {
        Column(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    listOfNotNull(view.callsign, view.day.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))).joinToString(" · "),
                    Modifier.weight(1f).padding(start = 8.dp),
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                )
                TextButton(onClick = onClose) { Text(stringResource(R.string.map_history_close)) }
            }
            Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                TextButton(onClick = onPrevious, enabled = view.canGoBack) { Text(stringResource(R.string.map_history_previous_day)) }
                TextButton(onClick = onNext, enabled = view.canGoForward) { Text(stringResource(R.string.map_history_next_day)) }
            }
        }
    }
}

/** [DateBar] in the explicit-composer form [NativeMapScreenHistoryLambda] calls. */
internal fun HistoryDateBar(
    view: NativeMapViewModel.HistoryView,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = { DateBar(view, onPrevious, onNext, onClose, modifier) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The replay's controls: the day before and after, and play or pause ([onToggle], labelled
 * [label]); [compact] leaves the day actions out.
 */
@Composable
internal fun ControlsRow(
    enabled: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    view: NativeMapViewModel.HistoryView,
    onToggle: () -> Unit,
    label: String,
    compact: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (!compact) TextButton(onClick = onPrevious, enabled = enabled && view.canGoBack) { Text("<") }
        TextButton(onClick = onToggle, enabled = enabled) { Text(label) }
        if (!compact) TextButton(onClick = onNext, enabled = enabled && view.canGoForward) { Text(">") }
    }
}

/**
 * The replay's scrubber over the bottom of the map while a history is open: the time at the
 * cursor, play or pause ([onTogglePlay]), the speed (a tap takes the next one, [onCycleSpeed]), the
 * follow of the aircraft ([followActive], [onToggleFollow]) and the day under the cursor, where a
 * tap or a drag seeks ([onSeek]) through the first commit's [HistoryDayGestureHandler].
 */
@Composable
private fun Scrubber(
    view: NativeMapViewModel.HistoryView,
    followActive: Boolean,
    onSeek: (Long) -> Unit,
    onTogglePlay: () -> Unit,
    onCycleSpeed: () -> Unit,
    onToggleFollow: () -> Unit,
    modifier: Modifier,
) {
    val day = view.day
    // The gestures outlive a recomposition: they read the latest view and seek action.
    val currentView = remember { mutableStateOf<NativeMapViewModel.HistoryView?>(view) }
    currentView.value = view
    val currentOnSeek = remember { mutableStateOf(onSeek) }
    currentOnSeek.value = onSeek
    // One handler each for the bar's life: a new one would restart its gesture detection.
    val onTap = remember { HistoryDayGestureHandler(currentView, currentOnSeek, false) }
    val onDrag = remember { HistoryDayGestureHandler(currentView, currentOnSeek, true) }
    Surface(modifier, shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainer, shadowElevation = 3.dp) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    Instant.ofEpochMilli(view.cursor).atZone(view.timeline.zone).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
                IconToggleButton(checked = followActive, onCheckedChange = { onToggleFollow() }) {
                    Icon(Icons.Filled.LocationOn, stringResource(R.string.map_aircraft_details_pin_action))
                }
                TextButton(onClick = onTogglePlay) {
                    Text(stringResource(if (view.playing) R.string.map_history_pause else R.string.map_history_play))
                }
                TextButton(onClick = onCycleSpeed) { Text(stringResource(R.string.map_history_speed, view.speed)) }
            }
            // The day as a bar with the cursor's part filled; a day without length stays empty.
            val length = (day.end - day.start).toFloat()
            val fraction = if (length > 0) ((view.cursor - day.start) / length).coerceIn(0f, 1f) else 0f
            val track = MaterialTheme.colorScheme.surfaceVariant
            val played = MaterialTheme.colorScheme.primary
            Canvas(
                Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .testTag("historyDay")
                    .pointerInput(Unit, onTap)
                    .pointerInput(Unit, onDrag),
            ) {
                val barTop = size.height / 2 - 3.dp.toPx()
                drawRect(track, Offset(0f, barTop), Size(size.width, 6.dp.toPx()))
                drawRect(played, Offset(0f, barTop), Size(size.width * fraction, 6.dp.toPx()))
            }
        }
    }
}

/** [Scrubber] in the explicit-composer form [NativeMapScreenLambda95] calls. */
internal fun HistoryScrubber(
    view: NativeMapViewModel.HistoryView,
    followActive: Boolean,
    onSeek: (Long) -> Unit,
    onTogglePlay: () -> Unit,
    onCycleSpeed: () -> Unit,
    onToggleFollow: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = {
        Scrubber(view, followActive, onSeek, onTogglePlay, onCycleSpeed, onToggleFollow, modifier)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** Where [currentView]'s day is at [x] of a bar [width] wide, handed to [currentOnSeek]. */
internal fun seekTo(
    currentView: MutableState<NativeMapViewModel.HistoryView?>,
    currentOnSeek: MutableState<(Long) -> Unit>,
    x: Float,
    width: Int,
) {
    val day = currentView.value?.day ?: return
    if (width <= 0 || day.end <= day.start) return
    val fraction = (x / width).coerceIn(0f, 1f)
    currentOnSeek.value(day.start + (fraction * (day.end - day.start)).toLong())
}
