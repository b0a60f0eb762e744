/*
 * Bundles the arguments for one activity grid and passes them into the ActivityGrid composable
 * when invoked. This lets a caller hold the grid call as an object and run it later inside
 * composition.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.velrerio.apl.watch.core.history.WatchActivityGrid

internal class ActivityGridComposableLambda(
    private val grid: WatchActivityGrid,
    private val reverse: Boolean,
    private val color: Color,
    private val selectedColor: Color,
    private val modifier: Modifier,
    private val slot: WatchActivityGrid.Slot?,
    private val onSlotClick: (WatchActivityGrid.Slot?) -> Unit,
    private val onSlotSelect: (WatchActivityGrid.Slot?) -> Unit,
    private val label: String?,
) {
    /**
     * Every stored field goes through unchanged, including the nullable slot and label. Nothing is
     * computed or remembered here.
     */
    @Composable
    operator fun invoke() {
        ActivityGrid(
            grid = grid,
            reverse = reverse,
            color = color,
            selectedColor = selectedColor,
            modifier = modifier,
            slot = slot,
            onSlotClick = onSlotClick,
            onSlotSelect = onSlotSelect,
            label = label,
        )
    }
}
