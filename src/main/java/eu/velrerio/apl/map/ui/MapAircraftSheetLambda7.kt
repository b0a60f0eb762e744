/*
 * Measures how wide the action row would be in its full or compact form without placing it. It
 * does this by subcomposing a MapAircraftSheetLambda9 with classId 1 and measuring the first node
 * it emits. Lambda88 calls it once or twice per measure pass to decide between the two forms.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.subcompose
import androidx.compose.ui.unit.Constraints

/**
 * Measures the width of the action row, either in its compact or its full form.
 */
class MapAircraftSheetLambda7(
   private val scope: SubcomposeMeasureScope,
   private val constraints: Constraints,
   private val onUndo: () -> Unit,
   private val hasPro: Boolean?,
   private val onShowDetails: () -> Unit,
   private val onFollow: () -> Unit,
   private val onShare: () -> Unit,
   private val onToggleWatch: () -> Unit,
   private val canShareToWatch: State<Boolean>,
) : Function1<Boolean, Int> {
   override fun invoke(compact: Boolean): Int {
      // These slot ids differ from the "compact" and "full" slots that Lambda88 actually places.
      // The measurement pass therefore gets its own compositions, separate from the row that is
      // drawn.
      val slotId = if (compact) "compactRest" else "fullRest"
      val content = MapAircraftSheetLambda9(
         compact, onUndo, hasPro, onShowDetails, onFollow, onShare, onToggleWatch, canShareToWatch, 1
      )
      // first() assumes the content emits at least one node. Only the width is returned, and the
      // measured placeable is dropped.
      return scope.subcompose(slotId, ComposableLambdaImpl(content, true, 81358217)).first()
         .measure(constraints).width
   }
}
