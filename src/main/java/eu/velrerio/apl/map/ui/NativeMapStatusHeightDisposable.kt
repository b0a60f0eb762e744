/*
 * Resets a status-bar height in pixels, kept in Compose state, when the owning effect leaves
 * composition, so later readers see 0.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState

class NativeMapStatusHeightDisposable(
    private val statusHeightPx: MutableIntState,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // Every branch writes 0, so classId (for example 0, 1 or 7) never changes the outcome.
        when (classId) {
            0 -> {
                statusHeightPx.intValue = 0
                return
            }
            1 -> {
                statusHeightPx.intValue = 0
                return
            }
            else -> {
                statusHeightPx.intValue = 0
                return
            }
        }
    }
}
