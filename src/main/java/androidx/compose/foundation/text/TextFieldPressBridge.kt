@file:JvmName("TextFieldPressBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.text

import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The pointer handler the compiled-form code builds under the library's class name; the library
 * holds a class of that name, so this one has its own and only the name is given here.
 */
typealias `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1` = TextFieldTapPressHandler

/**
 * Taps and presses of a text field: a press is emitted on [interactionSource] while held (and
 * kept in [pressState]), released or cancelled when it ends; a tap runs the newest handler in
 * [onTap].
 */
class TextFieldTapPressHandler(
    private val scope: CoroutineScope,
    private val pressState: MutableState<Any?>,
    private val interactionSource: MutableInteractionSource?,
    private val onTap: State<Any?>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapAndPress(
            onPress = { offset ->
                scope.launch {
                    (pressState.value as PressInteraction.Press?)?.let { old ->
                        interactionSource?.emit(PressInteraction.Cancel(old))
                        pressState.value = null
                    }
                    val press = PressInteraction.Press(offset)
                    interactionSource?.emit(press)
                    pressState.value = press
                }
                val released = tryAwaitRelease()
                scope.launch {
                    (pressState.value as PressInteraction.Press?)?.let { old ->
                        interactionSource?.emit(
                            if (released) PressInteraction.Release(old) else PressInteraction.Cancel(old),
                        )
                        pressState.value = null
                    }
                }
            },
            onTap = { offset -> (onTap.value as (Offset) -> Any?).invoke(offset) },
        )
    }
}
