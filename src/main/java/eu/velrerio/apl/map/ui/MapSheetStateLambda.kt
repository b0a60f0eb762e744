@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambdas that move [sheetState]; [kind] selects the sheet transition.
 */
private class MapSheetStateLambda(private val kind: Int, private val sheetState: SheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kinds 5, 7 and any value outside 0..13 fall through to partial expansion, and several
        // kinds share each transition.
        when (kind) {
            0, 6, 8, 10 -> sheetState.hide()
            9, 12, 3 -> sheetState.show()
            2, 4, 13, 11 -> sheetState.expand()
            // A sheet that can't be hidden collapses to partially expanded instead
            1 -> if (!sheetState.skipHiddenState) sheetState.hide() else sheetState.partialExpand()

            else -> sheetState.partialExpand()
        }
    }
}
