/*
 * Draws five time labels across a history day, at local 00:00, 06:00, 12:00, 18:00 and the day's
 * end, each centred over its position and kept horizontally inside the canvas.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import java.time.Instant
import kotlin.ranges.coerceIn

private class HistoryHourLabels(
    private val view: NativeMapViewModel.HistoryView,
    private val formats: HistoryFormats,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val day = view.day
        val zone = view.timeline.zone
        val dayMillis = (day.end - day.start).toFloat()
        repeat(5) { index ->
            val millis = if (index == 4) day.end else day.date
                .atTime(index * 6, 0)
                .atZone(zone)
                .toInstant()
                .toEpochMilli()
            val text = if (index == 4) formats.endOfDay else Instant.ofEpochMilli(millis).atZone(zone).format(formats.hour)
            val result = measurer.measure(text, style.copy(color = color))
            val x = (size.width * ((millis - day.start) / dayMillis)) - (result.size.width / 2f)
            // Clamps into 0..width minus label width, and coerceAtLeast keeps that range valid
            // when a label is wider than the canvas.
            drawText(result, topLeft = Offset(x.coerceIn(0f, (size.width - result.size.width).coerceAtLeast(0f)), 0f))
        }
    }
}
