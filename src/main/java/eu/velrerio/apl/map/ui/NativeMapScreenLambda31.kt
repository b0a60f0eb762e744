/*
 * Turns a bottom sheet action into a coroutine launched on the given scope, with classId choosing
 * which numbered runSheetStateTask variant runs against the SheetState. Each call only starts work
 * and returns at once: classIds 0 and 1 return Unit, the others return true. The file-level
 * suppression lets the code reach the internal AnchoredDraggableForms helper of material3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.internal.AnchoredDraggableForms
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeMapScreenLambda31(
    private val state: SheetState,
    private val scope: CoroutineScope,
    private val classId: Int,
) : () -> Any? {
    /**
     * Takes the same three values with scope and state swapped in the argument order.
     */
    constructor(scope: CoroutineScope, state: SheetState, classId: Int) : this(state, scope, classId)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                scope.launch { runSheetStateTask(state, 0) }
                return Unit
            }
            1 -> {
                // Pick the sheet action from the sheet's current position
                when (state.currentValue) {
                    SheetValue.Expanded -> scope.launch { runSheetStateTask(state, 1) }
                    SheetValue.PartiallyExpanded -> scope.launch { runSheetStateTask(state, 2) }
                    else -> scope.launch { runSheetStateTask(state, 3) }
                }
                return Unit
            }
            2 -> scope.launch { runSheetStateTask(state, 4) }
            3 -> scope.launch { runSheetStateTask(state, 5) }
            4 -> scope.launch { runSheetStateTask(state, 6) }
            // Asks the sheet's confirmValueChange whether moving to PartiallyExpanded is allowed;
            // if it is refused, nothing is launched, yet the call still returns true.
            5 -> if (AnchoredDraggableForms.confirmValueChange(state.anchoredDraggableState, SheetValue.PartiallyExpanded)) {
                scope.launch { runSheetStateTask(state, 14) }
            }
            6 -> scope.launch { runSheetStateTask(state, 16) }
            else -> scope.launch { runSheetStateTask(state, 17) }
        }
        return true
    }
}
