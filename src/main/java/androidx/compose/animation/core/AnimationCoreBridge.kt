@file:JvmName("AnimationCoreBridge")

package androidx.compose.animation.core

/** The name the compiled-form code gives a [Transition] it holds. */
typealias TransitionInstance<S> = Transition<S>

/** The library file facade of [animateDpAsState], under the name the compiled-form code calls. */
typealias AnimateAsStateKt = AnimationCoreAnimateForms

object AnimationCoreAnimateForms {
    /**
     * animateDpAsState-AjpBEmI without the label and finished listener R8 dropped; the default mask
     * keeps the library's numbering (bit 1 the animation spec).
     */
    fun animateDpAsState_AjpBEmI(
        targetValue: Float,
        animationSpec: AnimationSpec<androidx.compose.ui.unit.Dp>?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        default: Int,
    ): androidx.compose.runtime.State<androidx.compose.ui.unit.Dp> {
        val content: @androidx.compose.runtime.Composable () -> androidx.compose.runtime.State<androidx.compose.ui.unit.Dp> = {
            if (default and 2 != 0 || animationSpec == null) {
                animateDpAsState(androidx.compose.ui.unit.Dp(targetValue))
            } else {
                animateDpAsState(androidx.compose.ui.unit.Dp(targetValue), animationSpec)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return (content as (androidx.compose.runtime.Composer, Int) -> androidx.compose.runtime.State<androidx.compose.ui.unit.Dp>)(composer, 0)
    }
}

/** Animatable(initialValue, typeConverter, visibilityThreshold, label) with its default mask: the label left to its default. */
fun <T, V : AnimationVector> Animatable(
    initialValue: T,
    typeConverter: TwoWayConverter<T, V>,
    visibilityThreshold: T?,
    default: Int,
): Animatable<T, V> = Animatable(initialValue, typeConverter, visibilityThreshold)
