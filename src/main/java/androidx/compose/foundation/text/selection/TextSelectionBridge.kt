@file:JvmName("TextSelectionBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.text.selection

// The selection colours' file facade under the name the compiled-form code uses.
typealias TextSelectionColorsKt = TextSelectionColorsNames

object TextSelectionColorsNames {
    val LocalTextSelectionColors get() = androidx.compose.foundation.text.selection.LocalTextSelectionColors
}

// The magnifier's file facade under the name the compiled-form code uses.
typealias SelectionMagnifierKt = SelectionMagnifierNames

object SelectionMagnifierNames {
    val UnspecifiedSafeOffsetVectorConverter get() = androidx.compose.foundation.text.selection.UnspecifiedSafeOffsetVectorConverter

    /** The threshold as the packed offset the compiled-form code reads. */
    val OffsetDisplacementThreshold: Long get() = androidx.compose.foundation.text.selection.OffsetDisplacementThreshold.packedValue
}

/** The facade R8 merged SelectionContainer into, under the name the compiled-form code calls. */
typealias SimpleLayoutKt = SelectionContainerForms

object SelectionContainerForms {
    /** SelectionContainer with an explicit composer; a null [modifier] is the plain one. */
    fun SelectionContainer(
        modifier: androidx.compose.ui.Modifier?,
        content: Any,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val body: @androidx.compose.runtime.Composable () -> Unit = {
            androidx.compose.foundation.text.selection.SelectionContainer(
                modifier ?: androidx.compose.ui.Modifier,
                content as @androidx.compose.runtime.Composable () -> Unit,
            )
        }
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }
}
