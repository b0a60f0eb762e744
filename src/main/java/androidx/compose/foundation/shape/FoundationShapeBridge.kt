@file:JvmName("FoundationShapeBridge")

package androidx.compose.foundation.shape

import androidx.compose.ui.unit.dp

// The library file facade of this package, under the name the compiled-form code calls it by.
typealias RoundedCornerShapeKt = FoundationShapeForms

object FoundationShapeForms {
    /** RoundedCornerShape-0680j_4: all four corners [size] dp. */
    fun RoundedCornerShape_0680j_4(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

    /**
     * RoundedCornerShape-a9UjIt4$default with the bottom-start corner R8 dropped; the default mask
     * keeps the library's numbering (bit 0 top start, 1 top end, 2 bottom end, 3 bottom start), a
     * defaulted corner is 0.dp as in the library.
     */
    fun `RoundedCornerShape_a9UjIt4$default`(topStart: Float, topEnd: Float, bottomEnd: Float, default: Int): RoundedCornerShape =
        RoundedCornerShape(
            topStart = if (default and 1 != 0) 0.dp else topStart.dp,
            topEnd = if (default and 2 != 0) 0.dp else topEnd.dp,
            bottomEnd = if (default and 4 != 0) 0.dp else bottomEnd.dp,
            bottomStart = 0.dp,
        )
}
