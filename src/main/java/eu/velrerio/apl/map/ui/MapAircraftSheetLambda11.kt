/*
 * Places one child at a position chosen by kind. Kinds 0 and 4 move it down by offset, kind 1 does
 * the same on a graphics layer, kind 2 moves it up, and kind 3 moves it left. Any other kind lifts
 * the child only as far as needed to keep its bottom at or above the root height minus offset.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.layout.findRootCoordinates
import kotlin.math.roundToInt

class MapAircraftSheetLambda11(
    private val offset: Int,
    private val kind: Int,
    private val placeable: Placeable,
) : (PlacementScope) -> Unit {
    override fun invoke(scope: PlacementScope) {
        with(scope) {
            when (kind) {
                0 -> placeable.place(0, offset, 0f)
                1 -> placeable.placeWithLayer(0, offset)
                2 -> placeable.place(0, -offset)
                3 -> placeable.place(-offset, 0)
                4 -> placeable.place(0, offset, 0f)
                else -> {
                    // Shift up by how far the content would reach past the root's bottom minus the offset
                    val coords = coordinates
                    // Without coordinates the child stays in place. Otherwise, a top of 800,
                    // height 200, root height 1000 and offset 50 give an overflow of 50, and the
                    // child is lifted 50 px.
                    var overflow = if (coords == null) {
                        0
                    } else {
                        val topInRoot = coords.localToRoot(Offset.Zero).y
                        val rootHeight = coords.findRootCoordinates().size.height
                        (topInRoot + placeable.height - (rootHeight - offset)).roundToInt()
                    }
                    // A child that already fits gives a negative overflow, which is clamped here
                    // so the child is never pushed down.
                    if (overflow < 0) overflow = 0
                    placeable.place(0, -overflow, 0f)
                }
            }
        }
    }
}
