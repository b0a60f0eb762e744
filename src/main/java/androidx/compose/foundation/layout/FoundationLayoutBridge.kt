@file:JvmName("FoundationLayoutBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

// Library file facades of this package, under the names the compiled-form code calls them by.
typealias OffsetKt = FoundationLayoutOffsetForms
typealias SizeKt = FoundationLayoutSizeForms
typealias ColumnKt = FoundationLayoutColumnForms
typealias RowKt = FoundationLayoutRowForms
typealias BoxKt = FoundationLayoutBoxForms

// The fill elements are held as plain modifiers.
typealias FillElement = Modifier

/** Spacer with an explicit composer, as the compiled-form code imports it. */
fun Spacer(composer: Composer, modifier: Modifier) = FoundationLayoutOffsetForms.Spacer(composer, modifier)

object FoundationLayoutOffsetForms {
    val Top: Arrangement.Vertical get() = Arrangement.Top

    val Start_2: Arrangement.Horizontal get() = Arrangement.Start

    fun Spacer(composer: Composer, modifier: Modifier) {
        val content: @Composable () -> Unit = { androidx.compose.foundation.layout.Spacer(modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        modifier.padding(
            horizontal = if (default and 1 != 0) 0.dp else horizontal.dp,
            vertical = if (default and 2 != 0) 0.dp else vertical.dp,
        )

    fun padding_qDBjuR0(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

    fun `padding_qDBjuR0$default`(
        modifier: Modifier,
        start: Float,
        top: Float,
        end: Float,
        bottom: Float,
        default: Int,
    ): Modifier = modifier.padding(
        start = if (default and 1 != 0) 0.dp else start.dp,
        top = if (default and 2 != 0) 0.dp else top.dp,
        end = if (default and 4 != 0) 0.dp else end.dp,
        bottom = if (default and 8 != 0) 0.dp else bottom.dp,
    )

    fun padding(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    fun windowInsetsPadding(modifier: Modifier, insets: WindowInsets): Modifier = modifier.windowInsetsPadding(insets)

    /** The insets that [windowInsetsPadding] reads while composing: here the navigation bars. */
    val navigationBarsLambda: @Composable () -> WindowInsets = { WindowInsets.navigationBars }

    fun windowInsetsPadding(modifier: Modifier, insets: @Composable () -> WindowInsets): Modifier =
        modifier.composed { windowInsetsPadding(insets()) }

    fun offset(modifier: Modifier, offset: (Any?) -> Any?): Modifier =
        modifier.offset { (offset as Density.() -> IntOffset)(this) }

    /**
     * The window insets of the current view (WindowInsetsHolder.current), held as [CurrentWindowInsets]:
     * the holder is internal to the library, so its callers can't read its members.
     */
    fun current(composer: Composer): CurrentWindowInsets {
        val content: @Composable () -> WindowInsetsHolder = { WindowInsetsHolder.current() }
        val holder = (content as (Composer, Int) -> WindowInsetsHolder)(composer, 0)
        return CurrentWindowInsets(CutoutInsets(holder.displayCutout), holder.safeDrawing, holder.navigationBars)
    }
}

// SizeKt's private fill elements, imported by name.
val FillWholeMaxWidth: Modifier get() = Modifier.fillMaxWidth()

object FoundationLayoutSizeForms {
    val FillWholeMaxWidth: Modifier get() = Modifier.fillMaxWidth()

    val FillWholeMaxHeight: Modifier get() = Modifier.fillMaxHeight()

    val FillWholeMaxSize: Modifier get() = Modifier.fillMaxSize()

    fun width_3ABfNKs(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    fun height_3ABfNKs(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    fun `widthIn_VpY3zN4$default`(modifier: Modifier, min: Float): Modifier = modifier.widthIn(min = min.dp)

    fun `heightIn_VpY3zN4$default`(modifier: Modifier, min: Float, max: Float, default: Int): Modifier =
        modifier.heightIn(
            min = if (default and 1 != 0) androidx.compose.ui.unit.Dp.Unspecified else min.dp,
            max = if (default and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.dp,
        )
}

object FoundationLayoutColumnForms {
    fun columnMeasurePolicy(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int,
    ): MeasurePolicy {
        val policy: @Composable () -> MeasurePolicy = {
            androidx.compose.foundation.layout.columnMeasurePolicy(verticalArrangement, horizontalAlignment)
        }
        return (policy as (Composer, Int) -> MeasurePolicy)(composer, 0)
    }
}

object FoundationLayoutRowForms {
    fun rowMeasurePolicy(
        horizontalArrangement: Arrangement.Horizontal,
        verticalAlignment: Alignment.Vertical,
        composer: Composer,
        changed: Int,
    ): MeasurePolicy {
        val policy: @Composable () -> MeasurePolicy = {
            androidx.compose.foundation.layout.rowMeasurePolicy(horizontalArrangement, verticalAlignment)
        }
        return (policy as (Composer, Int) -> MeasurePolicy)(composer, 0)
    }
}

object FoundationLayoutBoxForms {
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { androidx.compose.foundation.layout.Box(modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** Members the Java compiled-form code calls: forms Java can't reach in the library. */
object FoundationLayoutJavaForms {
    /**
     * Arrangement.spacedBy([space] dp) with an alignment function, as R8 left the two-argument
     * SpacedAligned; as in spacedBy with an alignment, the order is mirrored in right-to-left
     * layouts.
     */
    @JvmStatic
    fun SpacedAligned(space: Float, alignment: Any?): Arrangement.HorizontalOrVertical =
        Arrangement.SpacedAligned(space.dp, true, alignment as ((Int, androidx.compose.ui.unit.LayoutDirection) -> Int)?)
}

/** columnMeasurePolicy as the compiled-form code calls it: with its composer and changed flags. */
fun columnMeasurePolicy(
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal,
    composer: Composer,
    changed: Int,
): MeasurePolicy = FoundationLayoutColumnForms.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed)

/**
 * The private LimitInsets(insets, sides) with its sides as their bits (WindowInsetsSides' value: 8
 * left and 1 right in LTR/RTL start, 4 and 2 end, 16 top, 32 bottom): [insets] on those sides only,
 * the library's LimitInsets that [only] makes.
 */
fun LimitInsets(insets: WindowInsets, sides: Int): WindowInsets {
    val bits = listOf(
        8 to WindowInsetsSides.AllowLeftInLtr,
        4 to WindowInsetsSides.AllowRightInLtr,
        2 to WindowInsetsSides.AllowLeftInRtl,
        1 to WindowInsetsSides.AllowRightInRtl,
        16 to WindowInsetsSides.Top,
        32 to WindowInsetsSides.Bottom,
    )
    val only = bits.filter { (bit, _) -> sides and bit != 0 }.map { it.second }
        .reduceOrNull { all, side -> all + side } ?: return WindowInsets(0, 0, 0, 0)
    return insets.only(only)
}

/** rowMeasurePolicy as the compiled-form code calls it: with its composer and changed flags. */
fun rowMeasurePolicy(
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    composer: Composer,
    changed: Int,
): MeasurePolicy = FoundationLayoutRowForms.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed)

/** The insets of WindowInsetsHolder that [FoundationLayoutOffsetForms.current]'s callers read. */
class CurrentWindowInsets(
    val displayCutout: CutoutInsets,
    val safeDrawing: WindowInsets,
    val navigationBars: WindowInsets,
)

/** The display cutout's insets, with the raw insets its callers read under the library's JVM name. */
class CutoutInsets internal constructor(private val cutout: AndroidWindowInsets) : WindowInsets by cutout {
    fun `getInsets$foundation_layout`(): androidx.core.graphics.Insets = cutout.insets
}

/** The two-argument SpacedAligned R8 left, imported by its class name; see [FoundationLayoutJavaForms.SpacedAligned]. */
fun `Arrangement$SpacedAligned`(space: Float, alignment: Any?): Arrangement.HorizontalOrVertical =
    FoundationLayoutJavaForms.SpacedAligned(space, alignment)
