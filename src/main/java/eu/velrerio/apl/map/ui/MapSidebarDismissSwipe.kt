/*
 * Ends a sidebar drag by closing the sidebar when it was pulled far or fast enough, then resets
 * the drag offset to zero.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState

internal class MapSidebarDismissSwipe(
    private val dismissThresholdPx: Float,
    private val velocity: Float,
    private val actions: MapListActions,
    private val dragOffset: ParcelableSnapshotMutableFloatState,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // For example, with a threshold of 100, an offset of 120 closes even when slow, and a
        // velocity of 600 closes at any offset.
        if (dragOffset.floatValue > dismissThresholdPx || velocity > 500f) {
            actions.onClose()
        }
        dragOffset.floatValue = 0f
    }
}
