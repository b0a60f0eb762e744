/*
 * Applies one transform chosen by kind, using floor: an offset array wrapped as a literal
 * expression, a layer alpha, a plain pair, a reciprocal ratio, or a draft copy with a new radius.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel

import org.maplibre.android.style.expressions.Expression

// kind selects which transform is applied to the input using the captured value
internal class NativeMapStopFunction(
    private val kind: Int,
    private val floor: Float,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // A non-Float input makes this cast throw.
            val factor = value as Float
            Expression.literal(arrayOf(floor * 10.0f * factor, factor * -10.0f))
        }
        1 -> {
            (value as ReusableGraphicsLayerScope).alpha = floor
            // This branch only mutates the layer scope, so it returns Unit.
            Unit
        }
        2 -> {
            val factor = value as Float
            // Example: floor 2, value 4 gives [0, (8+4)/12] = [0, 1].
            arrayOf(0.0f, (floor * factor + 4.0f) / 12.0f)
        }
        // Example: floor 2, value 2 gives 4/(4+4) = 0.5.
        3 -> 4.0f / ((value as Float) * floor + 4.0f)
        else -> (value as CreateLocationWatchViewModel.Draft).copy(pickedRadius = floor)
    }
}
