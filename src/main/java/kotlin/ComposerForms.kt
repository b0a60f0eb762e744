@file:JvmName("ComposerFormsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NOTHING_TO_INLINE")

// The compiled-form Compose code calls these composer forms from every package without importing
// them. Package kotlin is imported by default into each Kotlin file, so the forms live here
// (the build passes -Xallow-kotlin-package); they call the real Composer members. They are inline,
// so no call reaches this kotlin.* class at run time (Robolectric loads kotlin.* outside its sandbox).
package kotlin

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/** The composer's private end(isNode): ends the current node or group. */
inline fun Composer.end(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

/** shouldExecute called with the flags first. */
inline fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, flags)

/** The composer's private currentCompositionLocalScope(): the locals in scope here. */
inline fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

/**
 * A transition's private `transitionState`, as far as the code reads it: its current state is the
 * transition's own [androidx.compose.animation.core.Transition.currentState].
 */
inline val <S> androidx.compose.animation.core.Transition<S>.transitionState: androidx.compose.animation.core.Transition<S>
    get() = this

/** Density.roundToPx-0680j_4: [dp] (a Dp's value) in whole pixels. */
inline fun androidx.compose.ui.unit.Density.roundToPx_0680j_4(dp: Float): Int = androidx.compose.ui.unit.Dp(dp).roundToPx()

/** Density.toDp-u2uoSUM: [px] pixels as a Dp's value. */
inline fun androidx.compose.ui.unit.Density.toDp_u2uoSUM(px: Int): Float = px.toDp().value

/** PaddingValues.calculateTopPadding-D9Ej5fM: the top padding as a Dp's value. */
inline fun androidx.compose.foundation.layout.PaddingValues.calculateTopPadding_D9Ej5fM(): Float = calculateTopPadding().value

/** Density.roundToPx-0680j_4 called with a [androidx.compose.ui.unit.Dp]. */
inline fun androidx.compose.ui.unit.Density.roundToPx_0680j_4(dp: androidx.compose.ui.unit.Dp): Int = dp.roundToPx()

/** The box scope object under its Java name. */
internal inline val androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE: androidx.compose.foundation.layout.BoxScope
    get() = this

/** BoxScope's Modifier.align(alignment) called in its Java form, the modifier first. */
inline fun androidx.compose.foundation.layout.BoxScope.align(
    modifier: androidx.compose.ui.Modifier,
    alignment: androidx.compose.ui.Alignment,
): androidx.compose.ui.Modifier = modifier.align(alignment)

/** Density.toPx-0680j_4: [dp] (a Dp's value) in pixels. */
inline fun androidx.compose.ui.unit.Density.toPx_0680j_4(dp: Float): Float = androidx.compose.ui.unit.Dp(dp).toPx()

/** BoxWithConstraintsScope.getMaxWidth-D9Ej5fM: the largest width as a Dp's value. */
inline fun androidx.compose.foundation.layout.BoxWithConstraintsScope.getMaxWidth_D9Ej5fM(): Float = maxWidth.value

/** BoxWithConstraintsScope.getMaxHeight-D9Ej5fM: the largest height as a Dp's value. */
inline fun androidx.compose.foundation.layout.BoxWithConstraintsScope.getMaxHeight_D9Ej5fM(): Float = maxHeight.value

/** Color.copy-wmQWz5c$default called on the class: [color] with only its alpha set. */
inline fun androidx.compose.ui.graphics.Color.Companion.`copy_wmQWz5c$default`(
    color: androidx.compose.ui.graphics.Color,
    alpha: Float,
): androidx.compose.ui.graphics.Color = color.copy(alpha = alpha)

/** FontFamilyResolverImpl.resolve-DPcqOEQ: the typeface of a family, weight, style and synthesis (their values). */
internal inline fun androidx.compose.ui.text.font.FontFamilyResolverImpl.resolve_DPcqOEQ(
    fontFamily: androidx.compose.ui.text.font.FontFamily?,
    fontWeight: androidx.compose.ui.text.font.FontWeight,
    fontStyle: Int,
    fontSynthesis: Int,
): androidx.compose.runtime.State<Any> = resolve(
    fontFamily,
    fontWeight,
    androidx.compose.ui.text.font.FontStyle(fontStyle),
    androidx.compose.ui.text.font.FontSynthesis(fontSynthesis),
)

/** ContextMenuScope's Content under its JVM name, with an explicit composer. */
internal inline fun androidx.compose.foundation.contextmenu.ContextMenuScope.`Content$foundation`(
    colors: androidx.compose.foundation.contextmenu.ContextMenuColors,
    composer: Composer,
    changed: Int,
) = androidx.compose.foundation.contextmenu.ContextMenuContent(this, colors, composer, changed)

/** The cached TwoTone.Restore vector, read and written on the library object DecodeUtils. */
inline var coil3.decode.DecodeUtils._restore: androidx.compose.ui.graphics.vector.ImageVector?
    get() = coil3.decode.DecodeUtilsForms._restore
    set(value) {
        coil3.decode.DecodeUtilsForms._restore = value
    }

/** The Outlined.Layers icon, through the getter R8 moved onto the library object DecodeUtils. */
inline fun coil3.decode.DecodeUtils.getLayers(): androidx.compose.ui.graphics.vector.ImageVector =
    coil3.decode.DecodeUtilsForms.getLayers()
