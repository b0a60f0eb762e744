/*
 * Supplies the content for the history chip. The chip renders the same way under both class ids
 * except for the fifth argument: classId 0 passes false and any other id passes true. Lambda88
 * subcomposes id 0 under the "history" slot and id 1 under "historyCompact", which it uses only
 * when even the compact action row does not fit.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State

class MapAircraftSheetLambda6(
   private val history: NativeMapViewModel.HistoryAction,
   private val onUndo: () -> Unit,
   private val onRedo: () -> Unit,
   private val canShareToWatch: State<Boolean>,
   private val classId: Int,
) : Function2<Composer, Int, Unit> {
   override fun invoke(composer: Composer, changed: Int) {
      when (classId) {
         0 -> {
            val gapComposer = composer as GapComposer
            // Bit 0 of changed and the test (changed and 3) != 2 go to shouldExecute, which
            // decides whether the chip is composed again. When it is not, skipToGroupEnd moves
            // past the recorded group so the composer stays in step.
            if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
               SheetFloatingActionsHistoryChip(history, onUndo, onRedo, canShareToWatch, false, gapComposer)
            } else {
               gapComposer.skipToGroupEnd()
            }
         }
         else -> {
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
               SheetFloatingActionsHistoryChip(history, onUndo, onRedo, canShareToWatch, true, gapComposer)
            } else {
               gapComposer.skipToGroupEnd()
            }
         }
      }
   }
}
