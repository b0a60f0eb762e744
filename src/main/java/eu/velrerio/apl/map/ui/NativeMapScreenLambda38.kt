/*
 * Writes the captured value into the shared int state when invoked; every classId makes the same
 * write, and the call returns Unit.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.ParcelableSnapshotMutableIntState

class NativeMapScreenLambda38(
    private val value: Int,
    private val state: ParcelableSnapshotMutableIntState,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> state.intValue = value
            1 -> state.intValue = value
            else -> state.intValue = value
        }
        return Unit
    }
}
