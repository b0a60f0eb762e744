@file:JvmName("UiLayoutBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

// Library file facade R8 merged onGloballyPositioned and onSizeChanged into, under the name the
// compiled-form code calls it by.
typealias RulerKt = UiLayoutForms

object UiLayoutForms {
    fun onGloballyPositioned(modifier: Modifier, onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
        modifier.onGloballyPositioned(onGloballyPositioned)

    fun onSizeChanged(modifier: Modifier, onSizeChanged: Function1<*, *>): Modifier =
        modifier.onSizeChanged(onSizeChanged as (IntSize) -> Unit)
}

/** subcompose called with a compiled composable lambda as the slot's content. */
fun SubcomposeMeasureScope.subcompose(
    slotId: Any?,
    content: androidx.compose.runtime.internal.ComposableLambda,
): List<Measurable> = subcompose(slotId) {
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0)
}
