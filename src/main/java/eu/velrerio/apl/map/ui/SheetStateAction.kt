@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

// What to do with the bottom sheet when a map event asks it to move.
internal enum class SheetStateAction {
    EXPAND,
    SHOW,
    PARTIAL,
    HIDE,

    // Hides the sheet, or partially expands it if it must not be hidden.
    HIDE_OR_PARTIAL,
}

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun SheetStateAction.run(sheetState: SheetState) {
    // Each call suspends until the sheet animation finishes, so callers need a coroutine scope.
    when (this) {
        SheetStateAction.EXPAND -> sheetState.expand()
        SheetStateAction.SHOW -> sheetState.show()
        SheetStateAction.PARTIAL -> sheetState.partialExpand()
        SheetStateAction.HIDE -> sheetState.hide()

        SheetStateAction.HIDE_OR_PARTIAL -> {
            // SheetState.hide() throws when skipHiddenState is set, so partial expansion is used
            // instead.
            if (sheetState.skipHiddenState) sheetState.partialExpand()
            else sheetState.hide()
        }
    }
}
