package eu.velrerio.apl.common.theming

import androidx.annotation.StringRes
import eu.velrerio.apl.R
import eu.velrerio.apl.common.preferences.EnumPreference

/** Light or dark colors, or whichever the system uses. */
enum class ThemeMode(@StringRes override val labelRes: Int) : EnumPreference {
    SYSTEM(R.string.ui_theme_mode_system_label),
    LIGHT(R.string.ui_theme_mode_light_label),
    DARK(R.string.ui_theme_mode_dark_label),
}
