package eu.velrerio.apl.common.chart

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

private class SparklineLambda1(private val points: List<ChartPoint>, private val xMin: Long, private val xRange: Float, private val yMin: Float, private val yRange: Float, private val strokeColor: Color, private val fillColor: Color, private val strokeWidth: Float) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        Canvas(modifier = modifier) {
            val w = size.width
            val h = size.height

            // A zero or negative x span leaves nothing to scale against, so nothing is drawn.
            if (xRange <= 0f) return@Canvas

            val path = Path()
            // Keep the stroke inside the canvas at the top and bottom edges
            val padding = strokeWidth
            // Screen y grows downward, so values are flipped: with h=100 and strokeWidth=2, yMin
            // lands at y=98 and yMin+yRange at y=2.
            val usableH = h - padding * 2

            path.moveTo(
                xOf(xMin, xRange, w, points.first()),
                h - padding - (((points.first().value.toFloat() - yMin) / yRange) * usableH),
            )
            for (i in 1 until points.size) {
                val p = points[i]
                path.lineTo(
                    xOf(xMin, xRange, w, p),
                    h - padding - (((p.value.toFloat() - yMin) / yRange) * usableH),
                )
            }

            if (fillColor != Color.Unspecified) {
                val fillPath = Path()
                fillPath.addPath(path)
                // Drops to the bottom edge, runs back under the first point and closes, shading
                // the area below the line.
                fillPath.lineTo(xOf(xMin, xRange, w, points.last()), h)
                fillPath.lineTo(xOf(xMin, xRange, w, points.first()), h)
                fillPath.close()
                drawPath(fillPath, strokeColor.copy(alpha = 0.15f), style = Fill)
            }

            drawPath(path, strokeColor, style = Stroke(width = strokeWidth))
        }
    }
}

/**
 * A small line chart of [points] (at least two) over their time span, scaled to the height of
 * their value range; [fillColor] other than Unspecified shades the area below the line.
 */
@Composable
fun Sparkline(
    points: List<ChartPoint>,
    color: Color,
    modifier: Modifier = Modifier,
    fillColor: Color = Color.Unspecified,
    strokeWidth: Float = 2f,
) {
    if (points.size < 2) return
    val draw = remember(points, color, fillColor, strokeWidth) {
        val xMin = points.minOf { it.timestamp.toEpochMilli() }
        val xMax = points.maxOf { it.timestamp.toEpochMilli() }
        val yMin = points.minOf { it.value }
        val yMax = points.maxOf { it.value }
        // A flat line gets a unit range, so it is drawn at the bottom rather than divided by zero.
        val yRange = (yMax - yMin).takeIf { it > 0.0 } ?: 1.0
        SparklineLambda1(points, xMin, (xMax - xMin).toFloat(), yMin.toFloat(), yRange.toFloat(), color, fillColor, strokeWidth)
    }
    draw(modifier)
}

/** The x position of [point] on a canvas [width] wide spanning [xMin] to [xMin] + [xRange] (epoch millis). */
private fun xOf(xMin: Long, xRange: Float, width: Float, point: ChartPoint): Float =
    ((point.timestamp.toEpochMilli() - xMin).toDouble() / xRange * width).toFloat()
