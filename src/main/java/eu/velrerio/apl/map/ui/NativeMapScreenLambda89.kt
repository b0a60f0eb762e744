/*
 * Reads an int state when kind is 0; any other kind adds 50 to it and returns Unit.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.ParcelableSnapshotMutableIntState

internal class NativeMapScreenLambda89(
  private val state: ParcelableSnapshotMutableIntState,
  private val kind: Int,
) : () -> Any {
  override fun invoke(): Any {
    return when (kind) {
      0 -> state.intValue
      1 -> {
        state.intValue = state.intValue + 50
        Unit
      }
      else -> {
        state.intValue = state.intValue + 50
        Unit
      }
    }
  }
}
