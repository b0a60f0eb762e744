package eu.velrerio.apl.watch.ui.details

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.watch.ui.chart.GridColumn
import eu.velrerio.apl.watch.ui.chart.gridRowGeometry
import kotlin.ranges.coerceIn

/**
 * Card shape with a caret at the top, pointing at the row above.
 *
 * The outline is the union of a rounded-rect body and a triangular caret. The caret is clamped so that it stays clear of the corner arcs.
 *
 * The caret is positioned at the horizontal centre of the cell under [column], derived from [gridRowGeometry]. When [column] is null only the body is drawn, without a caret.
 */
class CaretCardShape(
    private val column: GridColumn?,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val cornerRadiusPx = with(density) { 16.dp.toPx() }
        val caretHeightPx = with(density) { 6.dp.toPx() }
        val caretHalfWidthPx = with(density) { 12.dp.toPx() } / 2f

        // Card body, shifted down by caretHeightPx so there's vertical room above for the caret.
        val rmLeft = 0f
        val rmTop = caretHeightPx
        val rmRight = size.width
        val rmBottom = size.height
        val bodyRect = RoundRect(
            rmLeft, rmTop, rmRight, rmBottom,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
        )
        val bodyPath = Path().apply { addRoundRect(bodyRect) }

        if (column == null) return Outline.Generic(bodyPath)

        // Caret X position - tracks the cell center under [column] within the body's usable range; centered on body when that range is empty.
        val caretMinX = cornerRadiusPx + caretHalfWidthPx
        val caretMaxX = size.width - cornerRadiusPx - caretHalfWidthPx
        val geometry = gridRowGeometry(
            density,
            size.width,
            column.slots,
            layoutDirection == LayoutDirection.Rtl,
        )
        // Cell centre is canvasLeft + index × (cellWidth + gap) + cellWidth / 2, e.g. 0 + 2 × (20
        // + 4) + 10 = 58px.
        val cellCenterX = geometry.cellWidth / 2f +
            ((geometry.gap + geometry.cellWidth) * column.index + geometry.canvasLeft)
        // The range is empty when the width is under 2 × (16dp + 6dp) = 44dp. coerceIn throws when
        // min > max, so the caret falls back to the centre instead.
        val caretX = if (caretMaxX >= caretMinX) {
            cellCenterX.coerceIn(caretMinX, caretMaxX)
        } else {
            size.width / 2f
        }

        val caretPath = Path().apply {
            // The base sits on the body's top edge and the apex at y = 0, so the caret fills
            // exactly the caretHeightPx strip.
            moveTo(caretX - caretHalfWidthPx, rmTop)
            lineTo(caretX, 0f)
            lineTo(caretX + caretHalfWidthPx, rmTop)
            close()
        }

        return Outline.Generic(Path.combine(PathOperation.Union, bodyPath, caretPath))
    }

    /**
     * Equality uses only column, because the outline depends on nothing else beyond
     * createOutline's arguments.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaretCardShape) return false
        return column == other.column
    }

    override fun hashCode(): Int = column?.hashCode() ?: 0

    override fun toString(): String = "CaretCardShape(column=$column)"
}
