/*
 * Writes into one shared integer state, with classId choosing what to take from the argument: the
 * height or width of an IntSize, a raw Int, or a DisposableEffectScope on which a reset is
 * registered. Several ids do the same thing.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.unit.IntSize

/** The compiled name the callers use. */
typealias `ArScreenKt$$ExternalSyntheticLambda12` = ArScreenLambda12

class ArScreenLambda12(
    private val state: ParcelableSnapshotMutableIntState,
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                state.intValue = (obj as IntSize).height
                return Unit
            }
            1 -> {
                // Only id 1 takes the width; the other IntSize ids take the height.
                state.intValue = (obj as IntSize).width
                return Unit
            }
            2 -> {
                state.intValue = (obj as IntSize).height
                return Unit
            }
            3 -> {
                state.intValue = obj as Int
                return Unit
            }
            4 -> {
                // Returns the scope's disposal result, so the state drops back to 0 when the
                // effect leaves composition or restarts.
                return (obj as DisposableEffectScope).onDispose {
                    state.intValue = 0
                }
            }
            5 -> {
                state.intValue = (obj as IntSize).height
                return Unit
            }
            6 -> {
                state.intValue = (obj as IntSize).height
                return Unit
            }
            7 -> {
                state.intValue = obj as Int
                return Unit
            }
            8 -> {
                return (obj as DisposableEffectScope).onDispose {
                    state.intValue = 0
                }
            }
            9 -> {
                state.intValue = (obj as IntSize).height
                return Unit
            }
            else -> {
                // Any id above 9, or below 0, takes this disposal path.
                return (obj as DisposableEffectScope).onDispose {
                    state.intValue = 0
                }
            }
        }
    }
}
