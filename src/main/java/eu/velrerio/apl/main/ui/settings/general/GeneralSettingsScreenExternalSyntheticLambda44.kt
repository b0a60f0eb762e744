/*
 * Runs one of two unrelated callbacks chosen by classId, and each branch reads first, second and
 * number in its own way. For classId 0 it hides a color picker by clearing a shown flag, then
 * reports the picked ThemeColor together with number. For any other classId it places the
 * placeables of every measured staggered-grid item. Each position is offset by number as a packed
 * IntOffset, and x is mirrored for right-to-left parents.
 */
package eu.velrerio.apl.main.ui.settings.general

import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasuredItem
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.PlaceableKt
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import eu.velrerio.apl.common.theming.ThemeColor

class GeneralSettingsScreenExternalSyntheticLambda44 : Function1<Any?, Unit> {
    val classId: Int

    /**
     * invoke casts first and second to a two-argument callback and a MutableState<Boolean> for
     * classId 0, and to the item list and the measure scope otherwise, so a mismatched classId
     * fails with a ClassCastException.
     */
    val first: Any?
    val number: Long
    val second: Any?

    override fun invoke(value: Any?) {
        when (this.classId) {
            0 -> {
                val onColorPicked = first as (Any?, Any?) -> Any?
                val shown = second as MutableState<Boolean>
                val color = value as ThemeColor
                // The picker is hidden before the callback runs, so a callback that throws still
                // leaves it closed.
                shown.value = false
                onColorPicked(color, number)
            }
            else -> {
                val items = first as ArrayList<*>
                val measureScope = second as LazyLayoutMeasureScopeImpl
                val scope = value as Placeable.PlacementScope
                val size = items.size
                for (index in 0 until size) {
                    val item = items[index] as LazyStaggeredGridMeasuredItem
                    measureScope.subcomposeMeasureScope.isLookingAhead()
                    val isVertical = item.isVertical
                    // Int.MIN_VALUE marks an item whose position has not been set yet, and placing
                    // such an item throws.
                    if (item.mainAxisLayoutSize == Int.MIN_VALUE) {
                        InlineClassHelperKt.throwIllegalArgumentException("position() should be called first")
                    }
                    val placeables = item.placeables
                    val placeableCount = placeables.size
                    for (placeableIndex in 0 until placeableCount) {
                        val placeable = placeables[placeableIndex] as Placeable
                        if (isVertical) {
                            val height = placeable.height
                        } else {
                            val width = placeable.width
                        }
                        val offset = item.offset
                        item.animator.getAnimation(placeableIndex, item.key)
                        // IntOffset packs x in the high 32 bits and y in the low 32 bits, so
                        // number shifts both axes at once.
                        val position = IntOffset.plus_qkQi6aY(offset, number)
                        val layerBlock = PlaceableKt.DefaultLayerBlock
                        // For example, parent width 400, placeable width 100 and x 50 give a
                        // mirrored x of 250, and y is copied unchanged from the low 32 bits; a
                        // zero-width parent skips the mirroring.
                        if (scope.parentLayoutDirection != LayoutDirection.Ltr && scope.parentWidth != 0) {
                            // Mirror the x position for right-to-left layouts
                            val mirrored = ((scope.parentWidth - placeable.width - (position shr 32).toInt()).toLong() shl 32) or
                                ((position and 0xffffffffL).toInt().toLong() and 0xffffffffL)
                            scope.handleMotionFrameOfReferencePlacement(placeable)
                            // Both branches place with zIndex 0 and the default layer block,
                            // adding the placeable's apparentToRealOffset after any mirroring.
                            placeable.placeAt_f8xVGno(IntOffset.plus_qkQi6aY(mirrored, placeable.apparentToRealOffset), 0.0f, layerBlock)
                        } else {
                            scope.handleMotionFrameOfReferencePlacement(placeable)
                            placeable.placeAt_f8xVGno(IntOffset.plus_qkQi6aY(position, placeable.apparentToRealOffset), 0.0f, layerBlock)
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameter order differs from the field order, because number comes second here.
     */
    constructor(classId: Int, number: Long, first: Any?, second: Any?) : super() {
        this.classId = classId
        this.first = first
        this.number = number
        this.second = second
    }
}
