/*
 * Places one measured Placeable inside a layout's placement scope, with classId choosing the
 * offset and whether layout direction mirrors it.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

class ArScreenLambda1(
    private val placeable: Placeable,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        val scope = obj as Placeable.PlacementScope
        with(scope) {
            when (classId) {
                0 -> {
                    val height = placeable.height
                    val width = placeable.width
                    // Offsetting by half the height-width difference on each axis centres it on a
                    // box with swapped sides: width 60 and height 100 place it at (20, -20).
                    placeable.place((height - width) / 2, (width - height) / 2, 0f)
                }
                3 -> {
                    // Origin, mirrored horizontally in right-to-left layouts
                    placeable.placeRelative(IntOffset.Zero)
                }
                18 -> {
                    placeable.placeRelativeWithLayer(0, 0)
                }
                // place ignores layout direction, unlike placeRelative in the other arms.
                6, 7, 11, 12, 13, 14, 15, 16, 19, 20 -> {
                    placeable.place(0, 0)
                }
                else -> {
                    placeable.placeRelative(0, 0)
                }
            }
        }
    }
}
