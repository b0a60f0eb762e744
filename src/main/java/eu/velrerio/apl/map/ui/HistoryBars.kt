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
 * The replay's scrubber over the bottom of the map while a history is open: the time at the cursor,
 * play or pause, the speed (a tap takes the next one) and the cursor's place in the day, which a
 * drag moves.
 */
@Composable
internal fun HistoryScrubber(model: NativeMapViewModel, modifier: Modifier) {
    val view by remember(model) { model.historyView() }.collectAsStateWithLifecycle(initialValue = null)
    val shown = view ?: return
    val day = shown.day
    Surface(modifier, shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainer, shadowElevation = 3.dp) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    Instant.ofEpochMilli(shown.cursor).atZone(shown.timeline.zone).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
                ControlsRow(
                    true,
                    { model.showHistoryDay(false) },
                    { model.showHistoryDay(true) },
                    shown,
                    { model.toggleHistoryPlaying() },
                    stringResource(if (shown.playing) R.string.map_history_pause else R.string.map_history_play),
                    compact = true,
                )
                TextButton(onClick = { model.cycleHistorySpeed() }) { Text(stringResource(R.string.map_history_speed, shown.speed)) }
            }
            // The cursor's place within the day, 0..1; a day without length keeps it at 0.
            val length = (day.end - day.start).toFloat()
            Slider(
                value = if (length > 0) ((shown.cursor - day.start) / length).coerceIn(0f, 1f) else 0f,
                onValueChange = { fraction -> if (length > 0) model.seekHistory(day.start + (fraction * length).toLong()) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
