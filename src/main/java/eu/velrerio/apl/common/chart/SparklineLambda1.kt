package eu.velrerio.apl.common.chart

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

private class SparklineLambda1(private val points: List<ChartPoint>, private val xMin: Float, private val xRange: Float, private val yMin: Float, private val yRange: Float, private val strokeColor: Color, private val fillColor: Color, private val strokeWidth: Float) {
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
