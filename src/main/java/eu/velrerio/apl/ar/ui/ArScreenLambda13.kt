/*
 * Sets, accumulates or reads one float state: id 0 sets it, id 1 adds a delta clamped at zero, and
 * any other id returns it as a horizontal IntOffset.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class ArScreenLambda13(
    private val state: ParcelableSnapshotMutableFloatState,
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                state.floatValue = obj as Float
            }
            1 -> {
                val it = obj as Float
                // At 3.0, a delta of -5 gives 0, not -2.
                state.floatValue = Math.max(0.0f, state.floatValue + it)
            }
            else -> {
                return IntOffset(state.floatValue.roundToInt(), 0)
            }
        }
        return Unit
    }
}
