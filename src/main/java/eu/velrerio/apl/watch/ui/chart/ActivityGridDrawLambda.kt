/*
 * Paints one day of the activity grid onto a canvas. Each slot becomes a rounded cell coloured by
 * its state, and an optional outline marks the selected slot. Row geometry comes from
 * gridRowGeometry, and each cell's x position is its index times the cell width plus gap. Active
 * cells are either all drawn at full strength or shaded on four levels scaled against maxCount.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import kotlin.math.ceil

internal class ActivityGridDrawLambda(
    private val day: WatchActivityGrid.Day,
    private val reverse: Boolean,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val colors: GridColors,
    private val scaleToMax: Boolean,
    private val maxCount: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The geometry is computed for the canvas width plus 40 dp, not for the bare canvas width.
        val width: Float = with(receiver = drawScope) { 40.dp.toPx() } + drawScope.size.width
        val rowGeometry: GridRowGeometry = drawScope.gridRowGeometry(
            width,
            slotCount = day.slots.size,
            reverse = reverse,
        )
        val cellGap: Float = rowGeometry.gap
        val canvasLeft: Float = rowGeometry.canvasLeft
        val cellWidth: Float = rowGeometry.cellWidth
        for ((slotIndex, slot) in day.slots.withIndex()) {
            val color: Color = when (slot.state) {
                WatchActivityGrid.State.ACTIVE -> {
                    // Shade active slots in four steps relative to the highest count
                    val level: Int = when {
                        !scaleToMax -> 4
                        // A non-positive maxCount would break the division below, so every active
                        // slot falls back to the strongest shade.
                        maxCount <= 0 -> 4
                        else -> {
                            // A zero count is lifted to 1, so an active slot never drops below
                            // level 1. For example, with maxCount 10 a count of 3 gives ceil(1.2)
                            // = 2, and a count of 10 gives 4.
                            val count: Int = slot.count.coerceAtLeast(minimumValue = 1)
                            ceil(x = 4.0 * count.toDouble() / maxCount.toDouble()).toInt().coerceIn(
                                minimumValue = 1,
                                maximumValue = 4,
                            )
                        }
                    }
                    colors.active(level = level)
                }
                WatchActivityGrid.State.INACTIVE -> colors.inactive
                WatchActivityGrid.State.UNKNOWN -> colors.unknown
                WatchActivityGrid.State.BEFORE_TRACKING, WatchActivityGrid.State.NOT_YET -> Color.Transparent
            }
            // Slots before tracking began or not yet reached draw nothing and leave the background
            // visible.
            if (color == Color.Transparent) continue
            val left: Float = canvasLeft + slotIndex * (cellWidth + cellGap)
            // Subtracting canvasLeft again puts the first cell at x = 0. With a cell width of 10
            // and a gap of 2, the third slot starts at 24.
            val topLeft: Offset = Offset(x = left - canvasLeft, y = 0.0f)
            val cellSize: Size = Size(width = cellWidth, height = drawScope.size.height)
            val corner: Float = with(receiver = drawScope) { 1.dp.toPx() }
            drawScope.drawRoundRect(
                color = color,
                topLeft = topLeft,
                size = cellSize,
                cornerRadius = CornerRadius(
                    x = corner,
                    y = corner,
                ),
            )
        }
        if (selectedIndex < 0) return
        // Outline the selected slot
        val strokePx: Float = with(receiver = drawScope) { 1.5.dp.toPx() }
        // The stroke is centred on the rectangle edge. Growing the box by half a stroke on each
        // side puts the outline just outside the cell instead of over its colour.
        val selectedTopLeft: Offset = Offset(
            x = canvasLeft + selectedIndex * (cellWidth + cellGap) - canvasLeft - strokePx / 2f,
            y = -(strokePx / 2f),
        )
        val selectedSize: Size = Size(
            width = cellWidth + strokePx,
            height = drawScope.size.height + strokePx,
        )
        val selectedCornerPx: Float = with(receiver = drawScope) { 2.dp.toPx() }
        drawScope.drawRoundRect(
            color = selectedColor,
            topLeft = selectedTopLeft,
            size = selectedSize,
            cornerRadius = CornerRadius(
                x = selectedCornerPx,
                y = selectedCornerPx,
            ),
            style = Stroke(
                width = strokePx,
            ),
        )
    }
}
