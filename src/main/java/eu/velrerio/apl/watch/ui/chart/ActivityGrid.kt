package eu.velrerio.apl.watch.ui.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import java.time.format.TextStyle

/** The width of the day labels at the start of each grid row. */
private val DAY_LABEL_WIDTH = 40.dp

/** The gap between two cells of a row. */
private val CELL_GAP = 2.dp

/**
 * Where the cells of one grid row lie: the cells start at [canvasLeft] and span [canvasWidth],
 * [slots] cells with [gap] between them.
 */
class GridRowGeometry(
    val canvasLeft: Float,
    val canvasWidth: Float,
    val slots: Int,
    val gap: Float,
) {
    /** One cell's width: the span less the gaps, shared by the cells. */
    val cellWidth: Float
        get() = if (slots <= 0) 0f else ((canvasWidth - gap * (slots - 1)) / slots).coerceAtLeast(0f)
}

/**
 * The geometry of a row [width] wide (day label included) holding [slotCount] cells; the day label
 * takes the start unless the grid is drawn in [reverse].
 */
fun Density.gridRowGeometry(width: Float, slotCount: Int, reverse: Boolean): GridRowGeometry {
    val label = DAY_LABEL_WIDTH.toPx()
    return GridRowGeometry(
        canvasLeft = if (reverse) 0f else label,
        canvasWidth = (width - label).coerceAtLeast(0f),
        slots = slotCount,
        gap = CELL_GAP.toPx(),
    )
}

/**
 * The activity grid: one row per day of [grid] (newest first when [reverse]), its active hours in
 * [color] shaded by their count, the [slot] outlined in [selectedColor]. A tap on an hour goes to
 * [onSlotClick]; a tap on the outlined hour clears it through [onSlotSelect]. [label] heads the grid.
 */
@Composable
fun ActivityGrid(
    grid: WatchActivityGrid,
    reverse: Boolean,
    color: Color,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    slot: WatchActivityGrid.Slot? = null,
    onSlotClick: (WatchActivityGrid.Slot?) -> Unit = {},
    onSlotSelect: (WatchActivityGrid.Slot?) -> Unit = {},
    label: String? = null,
) {
    val colors = remember(color) { GridColors(color, color.copy(alpha = 0.25f)) }
    val maxCount = grid.days.maxOfOrNull { day -> day.slots.maxOfOrNull { it.count } ?: 0 } ?: 0
    val scaleToMax = maxCount > 1
    val locale = LocalConfiguration.current.locales[0]
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val days = if (reverse) grid.days.asReversed() else grid.days
    val selectable = remember { mutableStateOf(true) }
    val onTap = remember { mutableStateOf<(WatchActivityGrid.Slot?) -> Unit>({}) }
    onTap.value = { tapped -> if (tapped != null && tapped == slot) onSlotSelect(null) else onSlotClick(tapped) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(CELL_GAP)) {
        if (label != null) {
            Text(text = label, style = MaterialTheme.typography.titleSmall)
        }
        days.forEach { day ->
            val selectedIndex = if (slot == null) -1 else day.slots.indexOf(slot)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = day.date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale),
                    modifier = Modifier.width(DAY_LABEL_WIDTH),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                )
                Canvas(
                    modifier = Modifier
                        .weight(1f)
                        .height(14.dp)
                        .pointerInput(day, rtl, ActivityGridTapHandler(day, rtl, selectable, onTap)),
                    onDraw = ActivityGridDrawLambda(day, false, selectedIndex, selectedColor, colors, scaleToMax, maxCount),
                )
            }
        }
    }
}

/** The legend of [grid]'s shades, as [ActivityGrid] draws them in [color]. */
@Composable
fun ActivityGridLegend(
    grid: WatchActivityGrid,
    reverse: Boolean,
    color: Color,
    selectedColor: Color,
    modifier: Modifier = Modifier,
) {
    val colors = remember(color) { GridColors(color, color.copy(alpha = 0.25f)) }
    val maxCount = grid.days.maxOfOrNull { day -> day.slots.maxOfOrNull { it.count } ?: 0 } ?: 0
    val content = remember(maxCount, colors) { ActivityGridLegendContent(maxCount > 1, maxCount, colors) }
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        content(this)
    }
}

/** [gridRowGeometry] in its static form, the receiver first, as the caret card calls it. */
@JvmName("gridRowGeometryOf")
fun gridRowGeometry(density: Density, width: Float, slotCount: Int, reverse: Boolean): GridRowGeometry =
    density.gridRowGeometry(width, slotCount, reverse)

/** The column of one slot ([index]) in a grid row of [slots] slots. */
data class GridColumn(
    val index: Int,
    val slots: Int,
)
