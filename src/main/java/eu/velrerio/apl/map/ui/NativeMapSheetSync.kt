package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/**
 * Keeps the bottom sheet from covering the selected marker. Hides the sheet while the selection is
 * covered by it (remembering whether it was expanded) and restores the remembered state once the
 * selection is no longer covered.
 */
internal suspend fun syncSheetToSelection(
    selected: NativeMapViewModel.Selected?,
    coveredBySheet: Boolean,
    sheetState: SheetState,
    requests: SheetRequests,
    restoreExpanded: MutableState<Boolean?>,
) {
    // Clearing the selection also drops the remembered state, so a later selection never restores
    // it.
    if (selected == null) {
        restoreExpanded.value = null
        return
    }
    if (coveredBySheet) {
        // Only the first covered pass records the state; later passes would read the already
        // hiding sheet.
        if (restoreExpanded.value == null) restoreExpanded.value = sheetState.targetValue == SheetValue.Expanded
        sheetState.hide()
        return
    }
    val restore = restoreExpanded.value ?: return
    // Wait one frame before restoring.
    withFrameNanos { }
    // Cleared before restoring, so each hide is restored at most once.
    restoreExpanded.value = null
    // Only restore when the sheet wasn't just requested to open for this selection.
    if (requests.pending?.selection !== selected) {
        if (restore) sheetState.expand() else sheetState.partialExpand()
    }
}
