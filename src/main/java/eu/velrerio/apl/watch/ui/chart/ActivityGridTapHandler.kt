/*
 * Turns taps on one day's grid row into slot clicks. The selectable flag and the callback are read
 * from state at each tap, so their latest values apply. A tap does nothing when selection is off,
 * the row has no slots or it has no width.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.velrerio.apl.watch.core.history.WatchActivityGrid

internal class ActivityGridTapHandler(
    private val day: WatchActivityGrid.Day,
    private val rtl: Boolean,
    private val currentSelectableDelegate: MutableState<Boolean>,
    private val currentOnSlotClickDelegate: MutableState<(WatchActivityGrid.Slot?) -> Unit>,
) : PointerInputEventHandler {
    public override suspend fun PointerInputScope.invoke() {
        this.detectTapGestures(onTap = { offset ->
            // Map the tap position to the slot under it, mirrored for right-to-left layouts
            val slotCount: Int = day.slots.size
            if (currentSelectableDelegate.value && slotCount > 0 && size.width > 0) {
                // For 48 slots on a 200 px row, a tap at x = 101 gives column 24. A tap on the far
                // edge would give 48, so it is clamped to 47.
                val column: Int = (offset.x / size.width * slotCount).toInt().coerceIn(0, slotCount - 1)
                val index: Int = if (rtl) slotCount - 1 - column else column
                currentOnSlotClickDelegate.value(day.slots[index])
            }
        })
    }
}
