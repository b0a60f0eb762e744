/*
 * Captures the arguments for the activity grid legend and passes them unchanged to
 * ActivityGridLegend when invoked. This lets the legend call be stored as an object and run later
 * during composition.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.velrerio.apl.watch.core.history.WatchActivityGrid

internal class ActivityGridLegendComposableLambda(
    private val grid: WatchActivityGrid,
    private val reverse: Boolean,
    private val color: Color,
    private val selectedColor: Color,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        ActivityGridLegend(
            grid = grid,
            reverse = reverse,
            color = color,
            selectedColor = selectedColor,
            modifier = modifier,
        )
    }
}
