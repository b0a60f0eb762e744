package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.coroutineContext

/**
 * Adjusts the sheet when the [selection] changes:
 *
 * - No selection: hide the sheet, then clear the last shown details and airport.
 * - A selection that is not covered by the sheet, with no pending expand restore and
 *   a sheet that is not heading to expanded: wait one frame, re-check, then partially
 *   expand unless a pending sheet request already targets this selection.
 */
internal suspend fun restoreSheetAfterSelection(
    selection: NativeMapViewModel.Selected?,
    sheetState: SheetState,
    coveredBySheet: Boolean,
    sheetRequests: SheetRequests,
    lastDetails: MutableState<FlightModel?>,
    lastAirport: MutableState<AirportModel?>,
    restoreExpanded: MutableState<Boolean?>,
) {
    if (selection != null) {
        if (coveredBySheet) return
        if (restoreExpanded.value != null) return
        // Continues only when the sheet is not heading to Expanded.
        sheetState.targetValue != SheetValue.Expanded || return
        coroutineContext.monotonicFrameClock.withFrameNanos { }
    } else {
        // hide() suspends until the sheet is hidden, so the last details stay visible while it
        // animates out.
        sheetState.hide()
        lastDetails.value = null
        lastAirport.value = null
        return
    }
    if (restoreExpanded.value == null && sheetState.targetValue != SheetValue.Expanded) {
        // State may have changed during the frame, so check again before expanding.
        val pending = sheetRequests.pending
        // This is an identity check: only a pending request for this exact selection object skips
        // the partial expand.
        if (pending?.selection !== selection) {
            sheetState.partialExpand()
        }
    }
}
