/*
 * Keeps a HistoryLayout's measurements current through three callbacks chosen by classId. Case 0
 * returns a dispose handler that clears layout.map. Case 1 records the bar's bottom edge in the
 * map's coordinates. Any other classId stores the scrubber height in pixels.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class NativeMapScreenLambda7(
    private val layout: HistoryLayout,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as DisposableEffectScope
                return scope.onDispose { layout.map = null }
            }
            1 -> {
                val coords = p1 as LayoutCoordinates
                val map = layout.map
                // A missing or detached map cannot convert positions, so dateBarBottom keeps its
                // previous value until the map is attached.
                val targetMap = if (map != null && map.isAttached) map else null
                if (targetMap != null) {
                    // Bottom edge of the bar, in map coordinates
                    val height = coords.size.height.toFloat()
                    val barBottom = targetMap.localPositionOf(coords, Offset(0.0f, height))
                    val rounded = barBottom.y.roundToInt()
                    layout.dateBarBottom = rounded
                }
            }
            else -> {
                layout.scrubberHeight = (p1 as IntSize).height
            }
        }
        return Unit
    }
}
