@file:JvmName("DecodeBridge")

package coil3.decode

import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.Stars

/**
 * The members the compiled-form code calls on `coil3.decode.ImageSourceKt`, a facade R8 merged
 * other helpers into.
 */
typealias ImageSourceKt = DecodeImageSourceForms

object DecodeImageSourceForms {
    /** The Outlined.Stars icon, under the name R8 gave its getter here. */
    fun getStars(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.Outlined.Stars

    /**
     * Room's placeholder list: appends [count] comma-separated `?` to [builder].
     */
    fun appendPlaceholders(count: Int, builder: StringBuilder) {
        androidx.room.util.appendPlaceholders(builder, count)
    }
}

/**
 * What the compiled-form code reads on the library object `coil3.decode.DecodeUtils` (through the
 * extension forms in package kotlin): the cache of the built TwoTone.Restore vector and the
 * Outlined.Layers icon's getter.
 */
object DecodeUtilsForms {
    @JvmField
    var _restore: androidx.compose.ui.graphics.vector.ImageVector? = null

    fun getLayers(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.Outlined.Layers
}
