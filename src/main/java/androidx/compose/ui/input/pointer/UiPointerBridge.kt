@file:JvmName("UiPointerBridge")

package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier

/** The library file facade of [pointerInput], under the name the compiled-form code calls. */
typealias SuspendingPointerInputFilterKt = UiPointerInputForms

object UiPointerInputForms {
    /** Modifier.pointerInput(key1, handler). */
    fun pointerInput(modifier: Modifier, key1: Any?, handler: PointerInputEventHandler): Modifier =
        modifier.pointerInput(key1, handler)
}
