/*
 * Turns a MutableState and a one-argument callback into a one-argument handler whose behaviour
 * depends on variant. Most variants cast the incoming argument to the expected type, update the
 * state and forward to the callback. The order differs between branches: some reset the state
 * before the callback and others after it. Variants 1 and 2 work through a stored
 * TextLayoutResult, one recording it and the other using it to turn a position into a text offset.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import eu.velrerio.apl.main.core.BackgroundSyncLevel
import eu.velrerio.apl.map.core.NativeMapStyle
import java.time.Duration

class SearchScreenKtExternalSyntheticLambda1 : Function1<Any?, Any> {
    val variant: Int
    val state: MutableState<Any?>
    val function: Function1<Any?, Any?>

    constructor(state: MutableState<Any?>, function: Function1<Any?, Any?>, variant: Int) {
        this.variant = variant
        this.state = state
        this.function = function
    }

    constructor(function: Function1<Any?, Any?>, state: MutableState<Any?>, variant: Int) {
        this.variant = variant
        this.function = function
        this.state = state
    }

    override fun invoke(obj: Any?): Any {
        when (variant) {
            // Variant 0 ignores its argument and forwards the string currently held in the state,
            // which may be null.
            0 -> {
                val originalIcao = state.value as String?
                function.invoke(originalIcao)
            }
            1 -> {
                val layout = obj as TextLayoutResult
                state.value = layout
                function.invoke(layout)
            }
            2 -> {
                val currentPos = obj as Offset
                // This reads a layout of the kind variant 1 stores; while none is stored, the
                // position is dropped without calling back.
                val currentLayout = state.value as TextLayoutResult?
                if (currentLayout != null) {
                    function.invoke(currentLayout.multiParagraph.getOffsetForPosition(currentPos))
                }
            }
            3 -> {
                val interval = obj as Duration
                state.value = false
                function.invoke(interval)
            }
            // These variants copy the text into the state before notifying, so the state already
            // holds the new text when the callback runs.
            4, 5, 6, 7, 12 -> {
                val text = obj as String
                state.value = text
                function.invoke(text)
            }
            8 -> {
                val level = obj as BackgroundSyncLevel
                state.value = false
                function.invoke(level)
            }
            9 -> {
                val style = obj as NativeMapStyle
                // Here the callback runs before the state is reset, the reverse of variants 3 and
                // 8.
                function.invoke(style)
                state.value = false
            }
            10 -> {
                function.invoke(obj as String?)
                state.value = false
            }
            11 -> {
                val text = obj as String
                function.invoke(text)
                state.value = false
            }
            else -> {
                val confirmed = obj as Boolean
                state.value = false
                if (confirmed) {
                    function.invoke(false)
                }
            }
        }
        return Unit
    }
}
