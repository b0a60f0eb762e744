/*
 * Lays out up to three slots in a row, measuring them in a fixed order so each later measure knows
 * the width already taken. The middle child is measured with only a height cap, then the trailing
 * child against what remains, then the leading child against the rest. Children are placed as
 * leading, middle, trailing, with placeRelative mirroring the order in right-to-left layouts, each
 * centered vertically with one gap between neighbors. The intrinsic queries sum every child's
 * width plus gaps and take the tallest child's height.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.min

/** Three-slot headline row measure: the middle slot is measured first and keeps its
 *  natural width, the trailing slot is capped to 60 % of the row, and the leading slot
 *  takes the remainder, floored at 0. Slots are separated by an 8 dp gap. */
object HeadlineRowMeasurePolicy : MultiContentMeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>,
        constraints: Constraints,
    ): MeasureResult {
        // Destructuring needs at least three slot lists, and only the first child of each list is
        // measured.
        val (leading, middle, trailing) = measurables
        // Children get no minimum size and no width cap here, only the row's max height.
        val looseHeight = Constraints(maxHeight = constraints.maxHeight)
        val gap = 8.dp.roundToPx()
        // One gap between each pair of placed children, and none for zero or one child.
        val gapTotal = gap * (listOf(leading, middle, trailing).count { it.isNotEmpty() } - 1).coerceAtLeast(0)
        val bounded = constraints.hasBoundedWidth
        val tail: Placeable? = middle.firstOrNull()?.measure(looseHeight)
        val middleWidth = tail?.width ?: 0
        val trailingSlot = trailing.firstOrNull()?.let { slot ->
            val trailingMax = if (bounded) {
                // Example: maxWidth 300, an 8 px gap and all three slots present (gapTotal 16),
                // with the middle 50 wide, gives min(180, 234) = 180.
                min((constraints.maxWidth * 0.6f).toInt(), constraints.maxWidth - gapTotal - middleWidth)
                    .coerceAtLeast(0)
            } else {
                Constraints.Infinity
            }
            slot.measure(looseHeight.copy(maxWidth = trailingMax))
        }
        // Continuing the example, a trailing child measured 120 wide leaves 300 - 16 - 50 - 120 =
        // 114 for leading, and the floor stops a crowded row from passing a negative max.
        val leadingMax = if (bounded) {
            (constraints.maxWidth - gapTotal - middleWidth - (trailingSlot?.width ?: 0)).coerceAtLeast(0)
        } else {
            Constraints.Infinity
        }
        val lead: Placeable? = leading.firstOrNull()?.measure(looseHeight.copy(maxWidth = leadingMax))

        val placed = listOfNotNull(lead, tail, trailingSlot)
        // The children plus gaps can exceed maxWidth when the middle is wide, so the sum is
        // clamped here.
        val width = constraints.constrainWidth(placed.sumOf { it.width } + gapTotal)
        val height = constraints.constrainHeight(placed.maxOfOrNull { it.height } ?: 0)
        return layout(width, height) {
            var x = 0
            placed.forEachIndexed { index, placeable ->
                if (index > 0) x += gap
                placeable.placeRelative(x, (height - placeable.height) / 2)
                x += placeable.width
            }
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurables: List<List<IntrinsicMeasurable>>, height: Int): Int {
        val all = measurables.flatten()
        return all.sumOf { it.minIntrinsicWidth(height) } + 8.dp.roundToPx() * (all.size - 1).coerceAtLeast(0)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurables: List<List<IntrinsicMeasurable>>, height: Int): Int {
        val all = measurables.flatten()
        return all.sumOf { it.maxIntrinsicWidth(height) } + 8.dp.roundToPx() * (all.size - 1).coerceAtLeast(0)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurables: List<List<IntrinsicMeasurable>>, width: Int): Int =
        measurables.flatten().maxOfOrNull { it.minIntrinsicHeight(width) } ?: 0

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurables: List<List<IntrinsicMeasurable>>, width: Int): Int =
        measurables.flatten().maxOfOrNull { it.maxIntrinsicHeight(width) } ?: 0
}
