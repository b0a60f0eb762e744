/*
 * Drag-end callback for the sidebar. It starts the close-or-reset decision of
 * MapSidebarDismissSwipe in a new coroutine and returns without waiting for it.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MapSidebarDragEnd(
    private val scope: CoroutineScope,
    private val dismissThresholdPx: Float,
    private val actions: MapListActions,
    private val dragOffset: ParcelableSnapshotMutableFloatState,
) : suspend (CoroutineScope, Float) -> Unit {
    // The dismiss check runs in the captured scope, not in the drag scope.
    override suspend operator fun invoke(dragScope: CoroutineScope, velocity: Float) {
        // Because launch returns at once, the dismiss check and the offset reset may run after
        // this call has already returned to the drag code.
        scope.launch {
            MapSidebarDismissSwipe(
                dismissThresholdPx = dismissThresholdPx,
                velocity = velocity,
                actions = actions,
                dragOffset = dragOffset,
            ).invoke()
        }
    }
}
