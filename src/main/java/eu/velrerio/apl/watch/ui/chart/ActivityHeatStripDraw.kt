/*
 * Paints a timeline as a row of full-height bars, one per cell in list order, left to right;
 * unknown cells use color0, inactive color1 and active color2.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import eu.velrerio.apl.watch.core.history.WatchActivityTimeline

class ActivityHeatStripDraw(
    private val timeline: WatchActivityTimeline,
    private val color0: Color,
    private val color1: Color,
    private val color2: Color,
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        val cells = timeline.cells
        val count = cells.size
        // An empty timeline returns before the width is divided by the count, so nothing is drawn.
        if (count == 0) return
        // Each cell is drawn one pixel wider than its share (at least 1px), so neighbours overlap.
        val cellWidth = scope.size.width / count
        cells.forEachIndexed { index, state ->
            val color = when (state) {
                WatchActivityTimeline.Cell.ACTIVE -> color2
                WatchActivityTimeline.Cell.INACTIVE -> color1
                WatchActivityTimeline.Cell.UNKNOWN -> color0
            }
            // Width 300 and 100 cells give cellWidth 3, so index 5 spans x 15 to 19 and overlaps
            // index 6, which starts at 18.
            scope.drawRect(
                color = color,
                topLeft = Offset(index * cellWidth, 0f),
                size = Size((cellWidth + 1f).coerceAtLeast(1f), scope.size.height),
            )
        }
    }
}
