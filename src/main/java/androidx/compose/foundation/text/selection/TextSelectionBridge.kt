@file:JvmName("TextSelectionBridge")

package androidx.compose.foundation.text.selection

// The selection colours' file facade under the name the compiled-form code uses.
typealias TextSelectionColorsKt = TextSelectionColorsNames

object TextSelectionColorsNames {
    val LocalTextSelectionColors get() = androidx.compose.foundation.text.selection.LocalTextSelectionColors
}
