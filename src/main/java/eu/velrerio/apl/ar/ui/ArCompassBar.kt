@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * The compass strip across the top of the AR view: the directions within [COMPASS_SPAN_DEG]
 * around [heading] (degrees clockwise from north, where the camera looks), with ticks every 15°,
 * the cardinal and intercardinal names every 45° and the heading itself under the centre mark.
 * Called in compiled form with the composer and its change mask.
 */
fun ArCompassBar(heading: Float, modifier: Modifier, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { ArCompassBarContent(heading, modifier) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

private const val COMPASS_SPAN_DEG = 90f
private const val TICK_STEP_DEG = 15
private val DIRECTION_NAMES = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

@Composable
private fun ArCompassBarContent(heading: Float, modifier: Modifier) {
    val measurer = rememberTextMeasurer()
    val nameStyle = TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    val headingStyle = TextStyle(color = Color.White, fontSize = 11.sp)
    val normalized = ((heading % 360f) + 360f) % 360f
    Canvas(
        modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color.Black.copy(alpha = 0.4f)),
    ) {
        val pxPerDeg = size.width / COMPASS_SPAN_DEG
        val centerX = size.width / 2f
        val first = floor((normalized - COMPASS_SPAN_DEG / 2f) / TICK_STEP_DEG).toInt() * TICK_STEP_DEG
        var deg = first
        while (deg <= normalized + COMPASS_SPAN_DEG / 2f) {
            val x = centerX + (deg - normalized) * pxPerDeg
            val direction = ((deg % 360) + 360) % 360
            val major = direction % 45 == 0
            val tickHeight = if (major) 10.dp.toPx() else 6.dp.toPx()
            drawLine(Color.White, Offset(x, 0f), Offset(x, tickHeight), strokeWidth = 1.dp.toPx())
            if (major) {
                val name = measurer.measure(DIRECTION_NAMES[direction / 45], nameStyle)
                drawText(name, topLeft = Offset(x - name.size.width / 2f, tickHeight + 1.dp.toPx()))
            }
            deg += TICK_STEP_DEG
        }
        // The centre mark, with the heading in whole degrees below it.
        drawLine(Color.Red, Offset(centerX, 0f), Offset(centerX, size.height / 2f), strokeWidth = 2.dp.toPx())
        val degrees = measurer.measure("${normalized.roundToInt() % 360}°", headingStyle)
        drawText(degrees, topLeft = Offset(centerX - degrees.size.width / 2f, size.height - degrees.size.height))
    }
}
