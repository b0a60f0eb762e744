/*
 * Syncs a sheet request with the selection now on screen each time it runs. It first records the
 * selection as shown. It then either drops a request whose selection is no longer current or
 * starts that request's task once. The launched job is stored on the request, so later runs see a
 * non-null job and do not start a second one.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeMapScreenLambda40(
    private val requests: SheetRequests,
    private val selection: NativeMapViewModel.Selected?,
    private val request: SheetRequest?,
    private val force: Boolean,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val sheetState: SheetState,
    private val mutableState: MutableState<*>,
    private val state: State<*>,
) : () -> Any? {
    override fun invoke(): Any? {
        requests.shown = selection
        if (request != null) {
            // Both checks compare instances, so a new selection object with equal content still
            // counts as a different selection.
            if (selection !== request.selection) {
                // Selection moved away from this request: drop it
                if (selection !== request.shownBefore) {
                    request.job?.cancel()
                    if (requests.pending === request) {
                        requests.pending = null
                        return Unit
                    }
                }
            } else if (!force && request.job == null) {
                request.job = scope.launch {
                    runSheetRequestTask(requests, request, listState, sheetState, mutableState, state)
                }
            }
        }
        return Unit
    }
}
