@file:JvmName("DecodeBridge")

package coil3.decode

/**
 * The members the compiled-form code calls on `coil3.decode.ImageSourceKt`, a facade R8 merged
 * other helpers into.
 */
typealias ImageSourceKt = DecodeImageSourceForms

object DecodeImageSourceForms {
    /**
     * Room's placeholder list: appends [count] comma-separated `?` to [builder].
     */
    fun appendPlaceholders(count: Int, builder: StringBuilder) {
        androidx.room.util.appendPlaceholders(builder, count)
    }
}
