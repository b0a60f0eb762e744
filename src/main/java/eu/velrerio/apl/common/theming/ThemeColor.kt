package eu.velrerio.apl.common.theming

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import eu.velrerio.apl.R

/**
 * The app's main color. A preset brings its own seed; CUSTOM has none and uses the seed and
 * palette the user picked.
 */
enum class ThemeColor(
    @StringRes val labelRes: Int,
    val preset: ThemeSeed?,
) {
    BLUE(R.string.ui_theme_color_blue_label, ThemeSeed(Color(0xFF2D638E), ThemePalette.TONAL_SPOT, false)),
    GREEN(R.string.ui_theme_color_green_label, ThemeSeed(Color(0xFF3B6939), ThemePalette.TONAL_SPOT, false)),
    RED(R.string.ui_theme_color_red_label, ThemeSeed(Color(0xFF904A43), ThemePalette.TONAL_SPOT, false)),
    PURPLE(R.string.ui_theme_color_purple_label, ThemeSeed(Color(0xFF6750A4), ThemePalette.TONAL_SPOT, false)),
    AMOLED(R.string.ui_theme_color_amoled_label, ThemeSeed(Color(0xFF2D638E), ThemePalette.NEUTRAL, true)),
    CUSTOM(R.string.ui_theme_color_custom_label, null),
}
