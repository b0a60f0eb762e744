package eu.velrerio.apl.common.compose

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Reports each user drag over the sheet's glance content through the newest onChange, and
 * consumes nothing, so the drag still reaches the sheet and the scroll area.
 */
class SheetGlanceDragListener(private val onChange: State<() -> Unit>) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source == NestedScrollSource.UserInput && available.y != 0f) onChange.value()
        return Offset.Zero
    }
}
