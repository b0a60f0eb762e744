package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.first

/**
 * Toggle an overlay's enabled state in the map settings.
 *
 * Gated: if the overlay's id appears in the current `overlays` list with
 * `locked = true`, the settings stay untouched and the user is sent to the
 * upgrade screen instead.
 */
internal suspend fun NativeMapViewModel.toggleOverlay(id: String) {
    // With no state yet, nothing counts as locked and the toggle goes through.
    val currentOverlays = state.value?.overlays.orEmpty()
    currentOverlays.firstOrNull { it.id == id }?.takeIf { it.locked }?.let {
        goUpgrade()
        return
    }
    val settings = mapSettings
    val current = settings.enabledOverlays.first()
    // The next value comes from the stored set, not the UI state, so an id not stored there gets
    // enabled.
    val nextValue = id !in current
    settings.setOverlayEnabled(id, nextValue)
}
