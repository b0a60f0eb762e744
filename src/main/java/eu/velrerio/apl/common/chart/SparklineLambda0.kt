/*
 * Captures one set of Sparkline arguments so that calling the object later from composition draws
 * that chart.
 */
package eu.velrerio.apl.common.chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class SparklineLambda0(private val points: List<ChartPoint>, private val color: Color, private val modifier: Modifier, private val fillColor: Color, private val strokeWidth: Float) {
    @Composable
    operator fun invoke() {
        // Draws nothing when points has fewer than two entries.
        Sparkline(
            points = points,
            color = color,
            modifier = modifier,
            fillColor = fillColor,
            strokeWidth = strokeWidth,
        )
    }
}
