package eu.velrerio.apl.common.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Claims upward drags and flings while the sheet was below fully-expanded when the drag started,
 * so the sheet opens before the content scrolls. Otherwise they fall through to the scroll area.
 */
class SheetOpeningDragConnection(private val currentProgress: MutableState<() -> Float>) : NestedScrollConnection {

    /**
     * Null between gestures. It is set on the first user pre-scroll and cleared when the fling
     * starts.
     */
    var opening: Boolean? = null

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only direct user drags are considered, so scrolls driven by a fling pass through.
        if (source != NestedScrollSource.UserInput) return Offset.Zero
        val isOpening = opening ?: (currentProgress.value() < 1f).also { opening = it }
        // Drag-to-open only takes an upward drag; a downward drag falls through so the sheet can still close.
        return if (isOpening && available.y < 0f) available else Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val consume = opening == true && available.y < 0f
        // Cleared so the next gesture reads the sheet progress again.
        opening = null
        return if (consume) available else Velocity.Zero
    }
}
