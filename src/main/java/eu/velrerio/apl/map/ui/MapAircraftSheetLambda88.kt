/*
 * Lays out a floating row of sheet actions, with a history chip at the start and the remaining
 * actions beside it. The same class also acts as the composable wrapper that calls
 * SheetFloatingActions. In layout mode it works out a horizontal band from the sheet width and the
 * insets. It measures the history chip and the action row in their full forms, then falls back to
 * compact forms until the pieces fit the band. It reports the resulting row height through a
 * callback held in state and hands placement to MapAircraftSheetLambda10. The two class ids reuse
 * two fields for different types, so each constructor must match its classId.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.subcompose
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

/**
 * Fields are shared by both variants. canShareToWatchOrOnFabsHeight and onFabsHeightOrModifier are
 * cast back according to classId in invoke.
 */
class MapAircraftSheetLambda88 private constructor(
   private val classId: Int,
   private val maxSheetWidth: Int,
   private val startInset: Int,
   private val endInset: Int,
   private val history: NativeMapViewModel.HistoryAction,
   private val onUndo: () -> Unit,
   private val onRedo: () -> Unit,
   // State for the layout variant, height callback for the composable variant
   private val canShareToWatchOrOnFabsHeight: Any?,
   private val hasPro: Boolean?,
   private val onShowDetails: () -> Unit,
   private val onFollow: () -> Unit,
   private val onShare: () -> Unit,
   private val onToggleWatch: () -> Unit,
   // Height callback state for the layout variant, modifier for the composable variant
   private val onFabsHeightOrModifier: Any?,
   private val anchorOffset: () -> Any?,
   private val anchorPadding: Int,
   private val anchorExtraOffset: () -> Any?,
) : Function2<Any?, Any?, Any?> {

   /**
    * Creates the classId 0 variant, a subcompose measure policy that takes a
    * SubcomposeMeasureScope and Constraints.
    */
   constructor(
      maxSheetWidth: Int,
      startInset: Int,
      endInset: Int,
      history: NativeMapViewModel.HistoryAction,
      onUndo: () -> Unit,
      onRedo: () -> Unit,
      canShareToWatch: State<Boolean>,
      hasPro: Boolean?,
      onShowDetails: () -> Unit,
      onFollow: () -> Unit,
      onShare: () -> Unit,
      onToggleWatch: () -> Unit,
      onFabsHeight: MutableState<(Int) -> Unit>,
      anchorOffset: () -> Any?,
      anchorPadding: Int,
      anchorExtraOffset: () -> Any?,
   ) : this(
      0, maxSheetWidth, startInset, endInset, history, onUndo, onRedo, canShareToWatch, hasPro,
      onShowDetails, onFollow, onShare, onToggleWatch, onFabsHeight, anchorOffset, anchorPadding, anchorExtraOffset
   )

   /**
    * Creates the classId 1 variant, which recomposes SheetFloatingActions with these arguments.
    * The changed argument is not stored.
    */
   constructor(
      onUndo: () -> Unit,
      onRedo: () -> Unit,
      onShowDetails: () -> Unit,
      maxSheetWidth: Int,
      startInset: Int,
      endInset: Int,
      anchorPadding: Int,
      onFabsHeight: (Int) -> Unit,
      hasPro: Boolean?,
      onFollow: () -> Unit,
      onShare: () -> Unit,
      onToggleWatch: () -> Unit,
      modifier: Modifier,
      history: NativeMapViewModel.HistoryAction,
      anchorOffset: () -> Any?,
      anchorExtraOffset: () -> Any?,
      @Suppress("UNUSED_PARAMETER") changed: Int,
   ) : this(
      1, maxSheetWidth, startInset, endInset, history, onUndo, onRedo, onFabsHeight, hasPro,
      onShowDetails, onFollow, onShare, onToggleWatch, modifier, anchorOffset, anchorPadding, anchorExtraOffset
   )

   @Suppress("UNCHECKED_CAST")
   override fun invoke(first: Any?, second: Any?): Any? {
      when (classId) {
         0 -> {
            val canShareToWatch = canShareToWatchOrOnFabsHeight as State<Boolean>
            val onFabsHeight = onFabsHeightOrModifier as MutableState<(Int) -> Unit>
            val scope = first as SubcomposeMeasureScope
            val constraints = second as Constraints
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val edgePadding = with(scope) { 12.dp.roundToPx() }
            val fabGap = with(scope) { 8.dp.roundToPx() }
            // Example, with 12dp taken as 12px: for maxWidth 1080, maxSheetWidth 800 and both
            // insets 0, sheetWidth is 800, startX = max(140, 0) + 12 = 152, and endX = min(940,
            // 1080) - 12 = 928. A startInset of 200 would push startX to 212.
            val sheetWidth = min(constraints.maxWidth, maxSheetWidth)
            val startX = max((constraints.maxWidth - sheetWidth) / 2, startInset) + edgePadding
            val endX = min((constraints.maxWidth + sheetWidth) / 2, constraints.maxWidth - endInset) - edgePadding

            val historyRef = Ref.ObjectRef<Placeable?>()
            val historyContent = MapAircraftSheetLambda6(history, onUndo, onRedo, canShareToWatch, 0)
            // firstOrNull allows the history content to emit nothing, in which case no width or
            // height is reserved for it.
            historyRef.element = scope.subcompose("history", ComposableLambdaImpl(historyContent, true, -96464640))
               .firstOrNull()?.measure(looseConstraints)
            // The gap is counted only when a chip exists. For example, a 150px chip with an 8px
            // gap reserves 158px.
            val historyWidth = historyRef.element?.let { it.width + fabGap } ?: 0

            val restWidth = MapAircraftSheetLambda7(
               scope, looseConstraints, onUndo, hasPro, onShowDetails, onFollow, onShare, onToggleWatch, canShareToWatch
            )
            val available = endX - startX
            // With the numbers above, 776px are available. A 600px full row plus 158px of history
            // fits, so compact stays false, while a 650px row would switch to compact.
            val compact = restWidth.invoke(false) + historyWidth > available
            // Even the compact row does not fit next to the full history chip, so shrink the chip too
            if (compact && restWidth.invoke(true) + historyWidth > available) {
               val compactHistoryContent = MapAircraftSheetLambda6(history, onUndo, onRedo, canShareToWatch, 1)
               historyRef.element = scope.subcompose(
                  "historyCompact",
                  ComposableLambdaImpl(compactHistoryContent, true, 1964528095)
               ).firstOrNull()?.measure(looseConstraints)
            }

            // The drawn row is subcomposed again under its own slot, using the choice made above.
            // The placement uses this copy, not the measured ones.
            val slotId = if (compact) "compact" else "full"
            val restContent = MapAircraftSheetLambda9(
               compact, onUndo, hasPro, onShowDetails, onFollow, onShare, onToggleWatch, canShareToWatch, 0
            )
            val rest = scope.subcompose(slotId, ComposableLambdaImpl(restContent, true, 1572059609)).first()
               .measure(looseConstraints)
            // The row is as tall as the taller of the action row and the chip that will be placed,
            // which may be the compact chip.
            val rowHeight = max(rest.height, historyRef.element?.height ?: 0)
            // The callback is read from state on every measure pass, so a replaced callback
            // receives the next height.
            onFabsHeight.value.invoke(rowHeight)

            // historyRef is passed as a reference, so the placement sees whichever chip was
            // measured last, full or compact.
            val placement = MapAircraftSheetLambda10(
               anchorOffset as () -> Float?, rowHeight, fabGap, anchorPadding, anchorExtraOffset as () -> Int, historyRef, rest, endX, startX
            )
            // The layout always takes the full maximum size. Positions come only from the
            // placement block.
            return scope.layout(constraints.maxWidth, constraints.maxHeight, emptyMap(), placement)
         }
         else -> {
            val onFabsHeight = canShareToWatchOrOnFabsHeight as (Int) -> Unit
            val modifier = onFabsHeightOrModifier as Modifier
            val composer = first as Composer
            SheetFloatingActions(
               onUndo, onRedo, onShowDetails, maxSheetWidth, startInset, endInset, anchorPadding, onFabsHeight,
               hasPro, onFollow, onShare, onToggleWatch, modifier, history, anchorOffset, anchorExtraOffset,
               composer, updateChangedFlags(12582913)
            )
            return Unit
         }
      }
   }
}
