package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectResult
import eu.velrerio.apl.search.ui.SearchViewModel

/**
 * The onDispose results of several DisposableEffects, merged into one class; [classId] selects the
 * body that runs when the effect leaves the composition.
 */
class MapCreditInlinedOnDispose(
    private val classId: Int,
    private val receiver: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            // The search screen is gone: no visit is on screen until it is shown again.
            else -> (receiver as SearchViewModel).visits.shown = null
        }
    }
}
