package eu.velrerio.apl.watch.ui.chart

import androidx.compose.ui.graphics.Color

/** Grid colours. [active] scales the alpha of [activeColor] with the level, from 0.35 at level 1 to 1.0 at
 *  level 4; [unknown] is [inactive] at 12% alpha. */
class GridColors(val activeColor: Color, val inactive: Color) {

    val unknown: Color = inactive.copy(alpha = 0.12f)

    /**
     * For example, level 2 gives 0.35 + 0.65 / 3 ≈ 0.567, and level 4 gives 1.0.
     */
    private fun pinch(level: Int): Float = 0.35f + 0.65f * (level - 1) / 3f
    fun active(level: Int): Color = activeColor.copy(alpha = pinch(level))
}
