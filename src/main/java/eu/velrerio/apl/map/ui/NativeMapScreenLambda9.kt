/*
 * Several lambdas share this one class. The kind field picks the body, and first, second, third
 * and number are cast to whatever that body needs. Kind 1 places a row's children, kind 2 places a
 * horizontally scrolling text field so its cursor stays visible, and kind 3 lays out wrapped rows.
 * The fallback body records which state objects a derived state reads. Callers must pass values
 * matching the casts of the kind they choose, or invoking fails with a ClassCastException.
 */
package eu.velrerio.apl.map.ui

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.RowColumnParentData
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.text.HorizontalScrollLayoutModifier
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.IntRef
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Several lambdas sharing one class; [kind] selects which body runs.
 */
internal class NativeMapScreenLambda9 private constructor(
  private val kind: Int,
  private val first: Any?,
  private val number: Int,
  private val second: Any?,
  private val third: Any?,
) : (Any?) -> Any? {

  /**
   * Builds kind 0 from a center x, an offset, a density and a page width state.
   */
  constructor(
    centeredX: Float?,
    centerOffset: Int,
    density: Density,
    pageWidth: MutableState<*>,
  ) : this(0, centeredX, centerOffset, density, pageWidth)

  /**
   * These two constructors differ only in argument order; both pass kind last and forward to the
   * primary one.
   */
  constructor(first: Any?, second: Any?, number: Int, third: Any?, kind: Int) :
    this(kind, first, number, second, third)

  constructor(first: Any?, second: Any?, third: Any?, number: Int, kind: Int) :
    this(kind, first, number, second, third)

  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      // Id 0 (the scrubber's offset) moved unchanged to NativeMapScreenLambda9Offset.kt.
      1 -> {
        val placeables = first as Array<Placeable>
        val policy = second as RowMeasurePolicy
        val positions = third as IntArray
        val scope = p1 as Placeable.PlacementScope
        var index = 0
        // positions holds precomputed x values, one per placeable in the same order, and number is
        // the row's cross-axis size.
        for (placeable in placeables) {
          val next = index + 1
          val data = placeable.parentData as? RowColumnParentData
          val crossAxisAlignment = data?.crossAxisAlignment
          // A child's own cross-axis alignment wins over the policy's vertical alignment; either
          // one aligns the child's height within number.
          val y = if (crossAxisAlignment != null) {
            crossAxisAlignment.align(number, placeable.height, LayoutDirection.Ltr)
          } else {
            policy.verticalAlignment.align(placeable.height, number)
          }
          with(scope) { placeable.place(positions[index], y) }
          index = next
        }
        Unit
      }
      2 -> {
        val modifier = first as HorizontalScrollLayoutModifier
        val measureScope = second as MeasureScope
        val placeable = third as Placeable
        val scope = p1 as Placeable.PlacementScope
        val cursorOffset = modifier.cursorOffset
        val scrollerPosition = modifier.scrollerPosition
        val transformedText = modifier.transformedText
        val proxy = modifier.textLayoutResultProvider() as TextLayoutResultProxy?
        val result: TextLayoutResult? = proxy?.value
        // The cursor rectangle is measured in scroller coordinates, and the Rtl flag comes from
        // the measure scope's layout direction.
        val cursorRect = scope.getCursorRectInScroller(
          cursorOffset,
          transformedText,
          result,
          measureScope.layoutDirection == LayoutDirection.Rtl,
          placeable.width,
        )
        // Updates the horizontal scroll position so the cursor rectangle fits inside a viewport
        // number wide, given the text field's full width.
        scrollerPosition.update(Orientation.Horizontal, cursorRect, number, placeable.width)
        // The negated offset shifts the content left, so the scrolled-to part lies in view.
        with(scope) { placeable.placeRelative((-scrollerPosition.offset).roundToInt(), 0) }
        Unit
      }
      3 -> {
        val rows = first as ArrayList<List<Placeable>>
        val measureScope = second as MeasureScope
        val rowPositions = third as ArrayList<Number>
        val scope = p1 as Placeable.PlacementScope
        val size = rows.size
        for (row in 0 until size) {
          val items = rows[row]
          val count = items.size
          val widths = IntArray(count)
          for (index in 0 until count) {
            // Every item except the last carries an 8dp trailing gap; at density 2, widths 40 and
            // 60 become 56 and 60.
            widths[index] = items[index].width +
              if (index < items.size - 1) with(measureScope) { 8.dp.roundToPx() } else 0
          }
          val positions = IntArray(count)
          if (measureScope.layoutDirection == LayoutDirection.Ltr) {
            // Left-to-right rows are aligned to the end of the available width.
            var total = 0
            for (index in 0 until count) {
              total += widths[index]
            }
            // Starting at number minus the total width puts the row flush with the end; with
            // number 300 and widths 56 and 60, the positions are 184 and 240.
            var x = number - total
            for (index in 0 until count) {
              positions[index] = x
              x += widths[index]
            }
          } else {
            // Items are laid out from the last index, starting at 0, so the first item ends up
            // rightmost; widths 56 and 60 give positions 60 and 0.
            var x = 0
            for (index in count - 1 downTo 0) {
              positions[index] = x
              x += widths[index]
            }
          }
          for (index in 0 until items.size) {
            // Every item in a row shares that row's y from rowPositions.
            with(scope) { items[index].place(positions[index], rowPositions[row].toInt()) }
          }
        }
        Unit
      }
      else -> {
        val state = first as DerivedSnapshotState<*>
        val ref = second as IntRef
        val map = third as MutableObjectIntMap<Any>
        // A derived state that reads itself during its own calculation hands an error message to
        // the helper, and null is returned.
        if (p1 !== state) {
          if (p1 is StateObject) {
            // Each state object keeps the smallest level seen: with ref 5 and number 2 the level
            // is 3, an existing 1 stays 1, and an absent key gets 3.
            val level = ref.element - number
            val index = map.findKeyIndex(p1)
            map.set(p1, min(level, if (index >= 0) map.values[index] else Int.MAX_VALUE))
          }
          Unit
        } else {
          `Util$$ExternalSyntheticLambda1`.`m$2`("A derived state calculation cannot read itself")
          null
        }
      }
    }
  }
}
