package eu.velrerio.apl.common.settings

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** A color as hue (0..360), saturation and brightness (0..1), as the custom theme editor edits it. */
data class Hsv(
    val hue: Float,
    val saturation: Float,
    val brightness: Float,
)

/** Saves an Hsv as the list of its three channels. */
val HsvSaver: Saver<Hsv, Any> = listSaver(
    save = { listOf(it.hue, it.saturation, it.brightness) },
    restore = { Hsv((it[0] as Number).toFloat(), (it[1] as Number).toFloat(), (it[2] as Number).toFloat()) },
)

fun hsvFromColor(color: Color): Hsv = toHsv(color.toArgb())

/** The HSV channels of an RGB color given as an int; alpha is ignored. */
fun toHsv(rgb: Int): Hsv {
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(rgb, hsv)
    return Hsv(hsv[0], hsv[1], hsv[2])
}
