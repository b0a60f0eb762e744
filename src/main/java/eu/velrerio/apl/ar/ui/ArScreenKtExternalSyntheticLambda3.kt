/*
 * Adapts a one-argument callback onto a single MutableState, with classId choosing how the
 * argument is used. Most branches store the argument, cast to the expected type, directly in the
 * state. Other branches treat the state's value as a stored function and call it, or first derive
 * a value. Setter branches return Unit, and branch 2 returns the stored function's result as a
 * Float.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import coil3.compose.AsyncImagePainter.State.Error
import coil3.compose.AsyncImagePainter.State.Loading
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.common.theming.ThemePalette

class ArScreenKtExternalSyntheticLambda3(
    private val state: MutableState<Any?>,
    private val classId: Int
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (classId) {
        0 -> {
            val map = p0 as Map<*, *>
            // The result is true only when the map has entries and every value is true. An empty
            // map gives false, and {a=true, b=false} also gives false. A non-Boolean value throws.
            state.value = map.isNotEmpty() && map.values.all { it as Boolean }
        }

        1 -> {
            val d = p0 as Float
            (state.value as (Float) -> Unit).invoke(d)
        }

        // The stored function may return any Number, and the result is converted so the caller
        // always gets a Float.
        2 -> {
            val f = p0 as Float
            (state.value as (Float) -> Number).invoke(f).toFloat()
        }

        3 -> {
            val substitutionValue = p0 as TextSubstitutionValue
            // While substitution is active the substitution text is stored; otherwise the original
            // text is stored.
            state.value = if (substitutionValue.isShowingSubstitution) substitutionValue.substitution
                    else substitutionValue.original
        }

        4 -> { state.value = p0 as List<*>? }

        5 -> {
            val offset = p0 as Offset
            (state.value as (Offset) -> Unit).invoke(offset)
        }

        6 -> { state.value = p0 as LayoutCoordinates? }
        7 -> { state.value = p0 as LayoutCoordinates? }
        8 -> { state.value = p0 as LayoutCoordinates? }
        9 -> { state.value = p0 as LayoutCoordinates? }
        10 -> {
            val loading = p0 as Loading
            // Only a loading state with no painter sets the flag to false; a loading state with a
            // painter leaves the flag as it is.
            if (loading.painter == null) state.value = false
            Unit
        }

        11 -> {
            // Any error state sets the flag to false.
            val error = p0 as Error
            state.value = false
        }

        12 -> { state.value = p0 as Boolean }
        13 -> { state.value = p0 as Boolean }
        14 -> { state.value = p0 as Boolean }
        15 -> { state.value = p0 as Boolean }
        16 -> { state.value = p0 as Hsv }
        17 -> { state.value = p0 as ThemePalette }
        18 -> { state.value = p0 as String }
        19 -> { state.value = p0 as String }
        // Here the state holds a (String) -> Unit callback and the argument is forwarded to it, as
        // in branch 22.
        20 -> (state.value as (String) -> Unit).invoke(p0 as String)
        21 -> {
            // A null stored function makes this branch do nothing.
            val offset = p0 as Offset
            (state.value as (() -> Unit)?)?.invoke()
        }

        22 -> (state.value as (String) -> Unit).invoke(p0 as String)
        23 -> {
            val intSize = p0 as IntSize
            state.value = intSize
        }

        24 -> { state.value = p0 as String }
        25 -> { state.value = p0 as String }
        26 -> { state.value = p0 as String }
        27 -> { state.value = p0 as String }
        28 -> { state.value = p0 as String }
        else -> { state.value = p0 as String }
    }
}
