package eu.velrerio.apl.map.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.random.Random

/**
 * Long-press on the map: clears the selection, closes the sidebar and places an area draft
 * with a random id at the pressed position.
 */
internal class NativeMapViewModelLongPress(
    private val model: NativeMapViewModel,
    private val latitude: Double,
    private val longitude: Double
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws if the scope was already cancelled, before any state is changed.
        scope.ensureActive()
        // A long-press does nothing while a replay is loaded.
        if (model.mapFrames.replay.value != null) return
        model.setSelection(null)
        model._isSidebarOpen.value = false
        model.placeAreaDraft(latitude, longitude, Random.nextLong())
    }
}
