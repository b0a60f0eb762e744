/*
 * Keeps the aircraft list, the bottom sheet and the map's overlay layers in step with incoming
 * state. syncRowsWithListState rebuilds the list rows and decides whether the scroll position
 * survives. It does this by comparing the new filter and sort pair with the one the previous call
 * stored in rowsFilters. handleSheetRequest launches an optional list scroll and the sheet
 * expansion in the caller's scope. applyOverlays compares the wanted overlay specs with those
 * recorded in AppliedOverlays, runs remove and add operations on the current MapLibre Style, and
 * records what succeeded so the next call compares against it.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.map.core.overlay.OverlayOp
import eu.velrerio.apl.map.core.overlay.OverlaySpec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.maplibre.android.maps.Style

private val TAG = logTag("Map", "Overlays")

internal fun syncRowsWithListState(
    matches: List<AircraftMarker>?,
    dataFilters: Pair<MapListFilters?, ListSort?>,
    listState: LazyListState,
    rowsFilters: MutableState<Pair<MapListFilters?, ListSort?>?>,
    held: MutableState<Boolean>,
    rows: MutableState<List<MapAircraftListRow>>,
) {
    // A null match list leaves rows, stored filters and scroll untouched, so the stored filters
    // still describe the last rows built.
    if (matches == null) return
    val sameScope = dataFilters == rowsFilters.value
    // The new pair is stored before branching, so the next call compares against this one
    // whichever path runs here.
    rowsFilters.value = dataFilters
    // While rows are held and the filters are unchanged, only the rows are rebuilt and no scroll
    // is requested.
    if (held.value && sameScope) {
        rows.value = listRows(rows.value, matches, true)
        return
    }
    // The scroll position is only kept while the filters stay the same.
    val savedIndex = if (sameScope) listState.firstVisibleItemIndex else 0
    val savedOffset = if (sameScope) listState.firstVisibleItemScrollOffset else 0
    // The scroll is requested before the new rows are assigned. Example: with unchanged filters
    // and item 12 at offset 40 on screen, (12, 40) is requested again; after a change of filter or
    // sort, (0, 0) is requested.
    listState.requestScrollToItem(savedIndex, savedOffset)
    rows.value = listRows(rows.value, matches, false)
}

internal fun CoroutineScope.handleSheetRequest(
    listState: LazyListState,
    sheetState: SheetState,
    request: SheetRequest,
    expanded: State<String?>,
    rows: State<List<MapAircraftListRow>>,
): Job {
    val listPosition = request.listPosition
    // The list scroll is launched before the sheet expansion.
    val target = (request.selection as? NativeMapViewModel.Selected.Airport)?.target
    // The scroll is launched only when the request carries a list position and its selection is an
    // airport with a non-null target; any other request only expands the sheet.
    if (listPosition != null && target != null) {
        launch { scrollListToAircraft(listState, listPosition, target, sheetState, expanded, rows) }
    }
    // Only the expansion job is returned; the scroll is a separate child of the receiver scope, so
    // cancelling the returned job leaves the scroll running.
    return launch { sheetState.upgradeToFullExpand(listPosition) }
}

internal fun applyOverlays(
    list: List<OverlaySpec>,
    overlays: AppliedOverlays,
    styleState: MutableState<Style?>,
    credits: ReportedCredits,
    showCredits: MutableState<*>,
    tileIdCookie: MutableState<*>,
) {
    // Without a loaded style nothing is applied, and the recorded specs are kept for a later call.
    val style = styleState.value ?: return
    // A different Style instance, compared by identity, holds none of the recorded overlays, so
    // the record is cleared and every desired spec is added again.
    if (overlays.style !== style) {
        overlays.style = style
        overlays.specs = emptyList()
    }
    val desired = list
    val applied = overlays.specs

    // This holds the specs that are both desired and already applied, in desired order; orderKept
    // holds the same specs in applied order.
    val missing = desired.filter { applied.contains(it) }
    val orderKept = applied.filter { missing.contains(it) }
    // Applied overlays are kept only if their relative order is unchanged; otherwise all of them
    // are removed and re-added. Example: applied [A, B, C] and desired [B, C, D] keep [B, C] and
    // remove A, while applied [A, B] and desired [B, A] keep nothing and remove both.
    val preserved = if (orderKept == missing) missing else emptyList()
    val removals = applied.filter { !preserved.contains(it) }
    // Stale overlays are removed first; new ones are then added bottom-up, each
    // anchored below the first layer of the overlay added before it.
    val ops = buildList {
        removals.forEach {
            add(OverlayOp.RemoveLayers(it))
            add(OverlayOp.RemoveSource(it))
        }
        // The fold carries the spec that follows in desired order, whether kept or not, so each
        // added spec goes below it and earlier specs end lower. Example: desired [B, A] with
        // nothing kept adds A first with no anchor, then B below A's first layer.
        desired.asReversed().fold<OverlaySpec, OverlaySpec?>(null) { last, spec ->
            if (!preserved.contains(spec)) {
                add(OverlayOp.AddSource(spec))
                add(OverlayOp.AddLayers(spec, last?.layerIds?.first()))
            }
            spec
        }
    }
    // A failing overlay is logged, cleaned up and skipped; the others are still applied.
    val failedIds = buildSet {
        for (op in ops) {
            val spec = op.spec
            // Once a spec has failed, its remaining operations in this pass are skipped, such as
            // AddLayers after a failed AddSource.
            if (spec.id in this) continue
            try {
                when (op) {
                    is OverlayOp.RemoveLayers -> spec.layerIds.forEach { style.removeLayer(it) }
                    is OverlayOp.RemoveSource -> style.removeSource(spec.sourceId)

                    is OverlayOp.AddSource -> style.addSource(spec.overlaySource())

                    is OverlayOp.AddLayers -> {
                        // Anchor below the requested layer if it exists, else below the watch-zone fill.
                        val below = op.belowLayerId
                            ?.takeIf { style.getLayer(it) != null }
                            ?: "apl-watch-zone-fill-layer"
                        // Each layer goes below the same anchor, so a later layer lands between
                        // the earlier one and the anchor, and the layers stack in the order
                        // overlayLayers returns them.
                        spec.overlayLayers().forEach {
                            style.addLayerBelow(it, below)
                        }
                    }
                }
            } catch (e: Exception) {
                if (Logging.hasReceivers) {
                    Logging.logInternal(
                        Logging.Priority.WARN,
                        TAG,
                        "Overlay ${spec.id} failed at ${op::class.simpleName}: ${e.asLog()}"
                    )
                }
                // The id is recorded first, so the spec's later operations are skipped even if the
                // cleanup below also throws.
                add(spec.id)
                try {
                    // Cleanup removes all of the spec's layers and its source, so no partly added
                    // overlay stays on the style.
                    spec.layerIds.forEach { style.removeLayer(it) }
                    style.removeSource(spec.sourceId)
                } catch (e2: Exception) {
                    if (Logging.hasReceivers) {
                        Logging.logInternal(
                            Logging.Priority.WARN,
                            TAG,
                            "Removing overlay ${spec.id} failed: ${e2.asLog()}"
                        )
                    }
                }
            }
        }
    }
    // Failed specs are left out of the record, so the next call treats them as not applied and
    // adds them again. Removed specs leave the record even when their removal failed.
    overlays.specs = desired.filter { it.id !in failedIds }
    // Credits are reported after the record is updated, so reportCredits receives the overlays
    // that succeeded in this pass.
    reportCredits(styleState, showCredits, tileIdCookie, overlays, credits)
}
