@file:JvmName("GesturesBridge")

package androidx.compose.foundation.gestures

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** The scrollable file facade, under the name the compiled-form code calls it by. */
typealias ScrollableKt = GesturesScrollableForms

object GesturesScrollableForms {
    /**
     * scrollable$default without the overscroll effect R8 dropped (null); bits 5 and 7 of [default]
     * leave the fling behaviour and the bring-into-view spec to the library's defaults.
     */
    fun `scrollable$default`(
        modifier: Modifier,
        state: ScrollableState,
        orientation: Orientation,
        enabled: Boolean,
        reverseDirection: Boolean,
        interactionSource: MutableInteractionSource?,
        default: Int,
    ): Modifier = modifier.scrollable(state, orientation, null, enabled, reverseDirection, null, interactionSource, null)
}
