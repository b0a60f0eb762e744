package eu.velrerio.apl.map.ui

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext

/**
 * Fits the camera to the draft's ring once per draft session, keeping the ring clear of the
 * control rail and the sheet.
 */
internal suspend fun fitAreaToSheet(
    density: Density,
    historyLayout: HistoryLayout,
    controller: NativeMapController,
    areaDraft: MutableState<NativeMapViewModel.AreaDraft?>,
    areaFitSession: MutableLongState,
    sheetState: SheetState,
    areaCoveredPx: MutableIntState,
    currentAreaStops: MutableState<List<Float>>,
) {
    val draft = areaDraft.value ?: return
    val session = draft.session
    // This session is already fitted, so skip it; repeat calls for one draft never re-fit.
    if (session == areaFitSession.longValue) return
    // Wait (at most 2s) until the sheet has settled and its covered height is known.
    withTimeoutOrNull(2000) {
        snapshotFlow { sheetState.targetValue == SheetValue.PartiallyExpanded && areaCoveredPx.intValue > 0 }
            .first { it }
    } ?: return
    // One more frame before fitting.
    coroutineContext.monotonicFrameClock.withFrameNanos { }
    // Re-read the draft after the wait, it may have changed meanwhile.
    val current = areaDraft.value ?: return
    val shown = current.shownRadius(currentAreaStops.value) ?: return
    // Inset the fit by the control rail (sides) and the sheet (bottom); without any
    // remaining canvas the current view is kept.
    val railBottomPx = with(density) { (16.dp + MapControlRailWidth + 8.dp).roundToPx() }
    val sheetPadPx = with(density) { 64.dp.roundToPx() }
    // Map height left between the top padding and the sheet, e.g. 2000 - 168 - 900 = 932 px.
    val canvas = historyLayout.mapHeight - sheetPadPx - areaCoveredPx.intValue
    if (canvas <= 0) return
    // The session is recorded only here, after every early return, so an attempt that timed out or
    // found no canvas is retried on the next call.
    areaFitSession.longValue = session
    val ring = areaRing(current.latitude, current.longitude, shown)
    val lats = ring.latitudes
    val lons = ring.longitudes
    val padding = NativeMapController.Padding(
        left = railBottomPx,
        top = sheetPadPx,
        right = railBottomPx,
        bottom = areaCoveredPx.intValue,
    )
    controller.fitBounds(lats.min(), lats.max(), lons.min(), lons.max(), padding)
}
