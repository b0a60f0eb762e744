package eu.velrerio.apl.map.ui

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollSheetList(classId: Int, state: LazyListState) {
    when (classId) {
        // Jumps to the first item instantly, cancelling any scroll already in progress.
        0 -> state.scrollToItem(0)
        // An empty scroll block interrupts any running fling or scroll.
        else -> state.scroll(MutatePriority.Default) {}
    }
}
