/*
 * Supplies the content for the action row in its full or compact form, choosing one of two
 * behaviours by classId. Lambda88 uses classId 0 for the row it places, and Lambda7 uses classId 1
 * for the row it only measures. The two differ only in the extra callback and the trailing integer
 * arguments they pass to SheetFloatingActionsActionsRow.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import eu.velrerio.apl.map.core.MapOptionsLambda0

class MapAircraftSheetLambda9(
   private val compact: Boolean,
   private val onUndo: () -> Unit,
   private val hasPro: Boolean?,
   private val onShowDetails: () -> Unit,
   private val onFollow: () -> Unit,
   private val onShare: () -> Unit,
   private val onToggleWatch: () -> Unit,
   private val canShareToWatch: State<Boolean>,
   private val classId: Int,
) : Function2<Composer, Int, Unit> {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(composer: Composer, changed: Int) {
      when (classId) {
         0 -> {
            val gapComposer = composer as GapComposer
            // shouldExecute receives whether (changed and 3) differs from 2 and bit 0 of changed.
            // If it declines, the group is skipped with skipToGroupEnd.
            if (gapComposer.shouldExecute((changed and 3) != 2, changed and 1)) {
               SheetFloatingActionsActionsRow(
                  onUndo, hasPro, onShowDetails, onFollow, onShare, onToggleWatch, canShareToWatch, compact, null,
                  gapComposer, 0, 2
               )
            } else {
               gapComposer.skipToGroupEnd()
            }
         }
         else -> {
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute((changed and 3) != 2, changed and 1)) {
               // rememberedValue returns Composer.Empty on the first composition. The callback is
               // therefore created and stored once, and later recompositions reuse the same
               // instance.
               var remembered = gapComposer.rememberedValue()
               if (remembered == Composer.Empty) {
                  remembered = MapOptionsLambda0(13)
                  gapComposer.updateRememberedValue(remembered)
               }
               // The measured copy passes the remembered callback where the placed copy passes
               // null.
               SheetFloatingActionsActionsRow(
                  onUndo, hasPro, onShowDetails, onFollow, onShare, onToggleWatch, canShareToWatch, compact,
                  remembered as () -> Unit, gapComposer, 48, 0
               )
            } else {
               gapComposer.skipToGroupEnd()
            }
         }
      }
   }
}
