@file:JvmName("ColorFieldBridge")

package androidx.compose.foundation.text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.velrerio.apl.common.settings.Hsv

/**
 * The name R8 merged the colour picker's report into; the library holds a class of that name, so
 * this one has its own and only the name is given here.
 */
typealias `CoreTextFieldKt$TextFieldCursorHandle$2$1` = ColorFieldReport

object ColorFieldReport {
    /**
     * Reports to [onColor] the colour of [hue]'s hue under [position] of [scope]'s field:
     * saturation left to right, brightness top to bottom.
     */
    @Suppress("UNCHECKED_CAST")
    fun `invoke$report`(onColor: Function1<*, *>, hue: Hsv, scope: PointerInputScope, position: Offset) {
        val saturation = (position.x / scope.size.width).coerceIn(0f, 1f)
        val brightness = (1f - position.y / scope.size.height).coerceIn(0f, 1f)
        (onColor as (Hsv) -> Unit)(Hsv(hue.hue, saturation, brightness))
    }
}
