package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.watch.ui.AltitudeBand
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import kotlinx.coroutines.flow.update

// The area editor's actions on the map's view model: the draft's fields, and saving it as a
// location watch through the watch repo's creator.

private val TAG = logTag("Map", "Area", "Editor")

/** The radius stops in km a location watch offers, as the watch creation has them. */
private val AREA_RADIUS_STOPS_KM = listOf(2, 5, 10, 25, 50, 100, 150, 250)

/** The radius stops in metres up to the tier's [maxRadiusKm]; just that radius when no stop fits. */
internal fun areaRadiusStops(maxRadiusKm: Int): List<Float> =
    AREA_RADIUS_STOPS_KM.filter { it <= maxRadiusKm }.ifEmpty { listOf(maxRadiusKm) }.map { it * 1000f }

/** The label typed in the editor; from then on the place lookup leaves it alone. */
fun NativeMapViewModel.onAreaLabelChanged(label: String) {
    _areaDraft.update { it?.copy(label = label, labelEdited = true) }
}

/** The radius picked in the editor, in metres. */
fun NativeMapViewModel.onAreaRadiusChanged(radiusMeters: Float) {
    _areaDraft.update { it?.copy(pickedRadius = radiusMeters) }
}

/** The altitude band fields as edited. */
fun NativeMapViewModel.onAreaBandChanged(input: AltitudeBandInput) {
    _areaDraft.update { it?.copy(bandInput = input) }
}

/** Closes the editor without saving; a draft that is saving is kept. */
fun NativeMapViewModel.cancelAreaDraft() {
    log(TAG) { "cancelAreaDraft()" }
    if (_areaDraft.value?.saving != true) dropAreaDraft()
}

/**
 * Saves the draft as a location watch of [radiusMeters] around its centre, named by its label.
 * The editor closes when the watch is stored; a failure (tier, radius) goes to the screen's error
 * handling and leaves the draft open.
 */
fun NativeMapViewModel.createAreaWatch(radiusMeters: Float) {
    val draft = _areaDraft.value ?: return
    if (!draft.canSave) return
    log(TAG) { "createAreaWatch($radiusMeters): $draft" }
    // No band fields yet means no altitude limits.
    val band = draft.bandInput?.band ?: AltitudeBand(null, null)
    _areaDraft.update { if (it != null && it.id == draft.id) it.copy(saving = true) else it }
    launch {
        try {
            locationWatchCreator.create(draft.latitude, draft.longitude, radiusMeters, band.minFt, band.maxFt, "", draft.label)
            // Only this draft is dropped, never one placed while saving.
            if (_areaDraft.value?.id == draft.id) dropAreaDraft()
        } finally {
            _areaDraft.update { if (it != null && it.id == draft.id) it.copy(saving = false) else it }
        }
    }
}
