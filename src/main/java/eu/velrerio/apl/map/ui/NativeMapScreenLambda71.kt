/*
 * Works out the snackbar's bottom padding from the bottom sheet's state and two int states, then
 * emits the host. It runs as a composable content lambda and receives the composer and its change
 * bits.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Places the snackbar host above the partially expanded sheet (plus an optional measured offset)
 * and above [bottomPadding].
 */
internal class NativeMapScreenLambda71(
    private val sheetState: SheetState,
    private val showOffset: Boolean,
    private val density: Density,
    private val snackbarHostState: SnackbarHostState,
    private val offsetPx: ParcelableSnapshotMutableIntState,
    private val extraOffset: Int,
    private val bottomPadding: ParcelableSnapshotMutableIntState,
): Function3<SnackbarHostState, Composer, Int, Unit> {
  override fun invoke(p1: SnackbarHostState, p2: Composer, p3: Int) {
    // The body is skipped when the composer reports that it may skip this group.
    if (!p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
      p2.skipToGroupEnd()
      return
    }
    // Only a partially expanded sheet lifts the snackbar; any other sheet value adds no padding.
    val sheetPadding = if (sheetState.currentValue == SheetValue.PartiallyExpanded) {
      // Example at density 2: offsetPx 100 plus 8.dp (16px) gives 116px, extraOffset 20 gives
      // 136px, which is 68dp.
      val sheetTop = if (showOffset) offsetPx.intValue + with(density) { 8.dp.roundToPx() } else 0
      with(density) { (sheetTop + extraOffset).toDp() }
    } else {
      0.dp
    }
    // The total is the bottomPadding state converted to dp plus the sheet padding, so the snackbar
    // clears both.
    val modifier2 = with(density) { bottomPadding.intValue.toDp() } + sheetPadding
    val modifier3 = Modifier
    val modifier4 = modifier3.padding(bottom = modifier2)
    SnackbarHost(snackbarHostState, modifier4, null, p2, 6, 4)
  }
}
