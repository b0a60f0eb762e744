/*
 * Places up to two children on one row whose top follows an anchor Y value, and places nothing
 * while the anchor is null. The leading child is optional and read from a shared reference at
 * placement time. The trailing child sits flush with the right edge.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.max
import kotlin.math.roundToInt

class MapAircraftSheetLambda10(
    private val anchorY: () -> Float?,
    private val rowHeight: Int,
    private val gap: Int,
    private val minTop: Int,
    private val offsetY: () -> Int,
    private val leadingRef: ObjectRef<Placeable?>,
    private val trailing: Placeable,
    private val layoutWidth: Int,
    private val startX: Int,
) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) {
        val anchor = anchorY.invoke() ?: return
        val anchorPx = anchor.roundToInt()
        // Row top follows the anchor but never rises above the minimum top
        val rowTop = max(anchorPx - rowHeight - gap, minTop + gap) - offsetY.invoke().toInt()

        val lead = leadingRef.element
        if (lead != null) {
            // Centres the child vertically in the row: rowHeight 48, child height 24 and rowTop
            // 100 give y 112.
            val y = (rowHeight - lead.height) / 2 + rowTop
            with(scope) { lead.placeRelative(startX, y) }
        }
        val trail = trailing
        val width = trail.width
        // The x position right-aligns the child: layoutWidth 360 and width 40 give x 320.
        with(scope) { trail.placeRelative(layoutWidth - width, (rowHeight - trail.height) / 2 + rowTop) }
    }
}
