/*
 * Supplies drawing and accessibility behaviour for one day of the history timeline.
 * HistoryDayCanvas paints a rounded track, then spans coloured by kind, then primary stretches
 * with non-overlapping callsign labels, then sighting ticks, and finally a cursor at the given
 * fraction, with later layers drawn over earlier ones. HistoryDaySemantics exposes the same
 * fraction as a 0..1 progress value and turns an accessibility setProgress request back into a
 * timestamp through the shared seek callback.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.map.core.HistoryTimeline
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

private class HistoryDaySemantics(
    private val description: String,
    private val stateText: String,
    private val fraction: Float,
    private val day: HistoryTimeline.Day,
    private val currentOnSeek: MutableState<(Long) -> Unit>,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = with(receiver) {
        contentDescription = description
        stateDescription = stateText
        // Zero steps declares a continuous range.
        progressBarRangeInfo = ProgressBarRangeInfo(fraction, 0f..1f, 0)
        setProgress { target ->
            currentOnSeek.value(day.start + ((day.end - day.start) * target).toLong())
            true
        }
    }
}

private class HistoryDayCanvas(
    private val day: HistoryTimeline.Day,
    private val fraction: Float,
    private val colors: ColorScheme,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val dayMillis = (day.end - day.start).toFloat()
        // Clamps a timestamp into the day before scaling it to pixels, so spans crossing the day's
        // edges are cut there; on a 1000px canvas a time a quarter into the day lands at x=250.
        fun x(millis: Long) = size.width * ((millis.coerceIn(day.start, day.end) - day.start) / dayMillis)
        // The bar fills the band from 45% to 90% of the height, leaving the top band for callsign
        // labels.
        val barTop = size.height * 0.45f
        val barHeight = size.height * 0.45f

        drawRoundRect(colors.surfaceVariant, topLeft = Offset(0f, barTop), size = Size(size.width, barHeight), cornerRadius = CornerRadius(barHeight / 2f))
        day.spans.forEach { span ->
            val left = x(span.start)
            // A one-pixel minimum keeps very short spans visible.
            val width = (x(span.end) - left).coerceAtLeast(1f)
            val color = when (span.kind) {
                HistoryTimeline.SpanKind.TRAIL_GAP -> colors.onSurfaceVariant.copy(alpha = 0.12f)
                HistoryTimeline.SpanKind.BACKEND_ISSUE -> colors.error.copy(alpha = 0.25f)
                HistoryTimeline.SpanKind.OFFLINE -> colors.tertiary.copy(alpha = 0.3f)
                HistoryTimeline.SpanKind.NOT_RECORDED -> colors.onSurfaceVariant.copy(alpha = 0.35f)
            }
            drawRect(color, topLeft = Offset(left, barTop), size = Size(width, barHeight))
            if (span.kind == HistoryTimeline.SpanKind.NOT_RECORDED) {
                val stripe = 6.dp.toPx()
                clipRect(left, barTop, left + width, barTop + barHeight) {
                    // Diagonals start one bar height left of the span so the clipped stripes also
                    // cover its left edge; each rises across one bar height, spaced 6dp apart.
                    var x = left - barHeight
                    while (x < left + width) {
                        drawLine(color, Offset(x, barTop + barHeight), Offset(x + barHeight, barTop), strokeWidth = 1.dp.toPx())
                        x += stripe
                    }
                }
            }
        }
        // Right edge of the last drawn label; negative infinity lets the first label pass the
        // overlap test.
        var labelEnd = Float.NEGATIVE_INFINITY
        day.stretches.forEach { stretch ->
            val left = x(stretch.start)
            val width = (x(stretch.end) - left).coerceAtLeast(2f)
            drawRoundRect(colors.primary, topLeft = Offset(left, barTop), size = Size(width, barHeight), cornerRadius = CornerRadius(barHeight / 4f))
            // Stretches without a callsign get only their bar.
            val callsign = stretch.callsign ?: return@forEach
            val text = measurer.measure(callsign, style.copy(color = colors.onSurface))
            // Pulls the label left so it ends inside the canvas; it is skipped if it would start
            // less than 4dp after the previous label or before zero.
            val labelLeft = left.coerceAtMost(size.width - text.size.width)
            if (labelLeft >= labelEnd + 4.dp.toPx() && labelLeft >= 0f) {
                drawText(text, topLeft = Offset(labelLeft, (barTop - text.size.height).coerceAtLeast(0f)))
                labelEnd = labelLeft + text.size.width
            }
        }
        day.sightings.forEach { sighting ->
            val sightingX = x(sighting.observedAt)
            drawLine(colors.primary, Offset(sightingX, barTop), Offset(sightingX, barTop + barHeight), strokeWidth = 2.dp.toPx())
        }
        // The cursor comes straight from fraction, not through x(), so it is not clamped to the
        // day.
        val cursorX = size.width * fraction
        drawLine(colors.onSurface, Offset(cursorX, 0f), Offset(cursorX, size.height), strokeWidth = 2.dp.toPx())
        drawCircle(colors.onSurface, radius = 5.dp.toPx(), center = Offset(cursorX, barTop + barHeight / 2))
    }
}
