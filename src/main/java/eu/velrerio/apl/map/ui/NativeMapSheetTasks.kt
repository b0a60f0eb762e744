package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState

/**
 * The sheet moves [NativeMapScreenLambda31] launches, by task number: 14 collapses the sheet to
 * its partial height (the feeder grid's sheet action). The other numbers exist nowhere.
 */
suspend fun runSheetStateTask(state: SheetState, task: Int) {
    when (task) {
        14 -> state.partialExpand()
        else -> throw IllegalArgumentException("task $task")
    }
}
