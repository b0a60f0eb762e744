/*
 * Drives a bottom sheet: each classId launches a MapScreenHostSheetBlock with its own mode in the
 * captured scope. Id 0 and id 1 return Unit, and ids 2 and above return true.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapScreenLambda35(
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val classId: Int
) : Function0<Any> {

    /**
     * Only swaps the argument order and keeps the same fields.
     */
    constructor(scope: CoroutineScope, sheetState: SheetState, classId: Int) : this(sheetState, scope, classId)

    override operator fun invoke(): Any = when (classId) {
        0 -> {
            scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 0))
            Unit
        }

        1 -> {
            // The mode follows the sheet's current ordinal: 1 gives mode 1, 2 gives mode 2, and
            // any other ordinal (for example 0) gives mode 3.
            val ordinal = sheetState.currentValue.ordinal
            if (ordinal != 1) {
                if (ordinal != 2) {
                    scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 3))
                } else {
                    scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 2))
                }
            } else {
                scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 1))
            }
            Unit
        }

        2 -> {
            scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 4))
            true
        }

        3 -> {
            scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 5))
            true
        }

        4 -> {
            scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 6))
            true
        }

        else -> {
            // The mode-14 block is launched only if the draggable state accepts PartiallyExpanded,
            // and the call still returns true when it refuses.
            if (sheetState.anchoredDraggableState.confirmValueChange(SheetValue.PartiallyExpanded)) {
                scope.launch(block = MapScreenHostSheetBlock(sheetState, null, 14))
            }
            true
        }
    }
}
