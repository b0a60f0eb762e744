@file:JvmName("UiGraphicsBridge")

package androidx.compose.ui.graphics

// Library file facade R8 merged RectangleShape into, under the name the compiled-form code
// reads it through.
typealias ColorKt = UiGraphicsForms

object UiGraphicsForms {
    val RectangleShape: Shape get() = androidx.compose.ui.graphics.RectangleShape
}
