package eu.velrerio.apl.common.theming

import androidx.annotation.StringRes
import com.materialkolor.Contrast
import eu.velrerio.apl.R
import eu.velrerio.apl.common.preferences.EnumPreference

/**
 * How the color scheme is made: from the seed at a contrast level, or from the system's dynamic
 * colors (MATERIAL_YOU, API 31 and later; older devices use the seed at the default contrast).
 */
enum class ThemeStyle(
    @StringRes override val labelRes: Int,
    val contrastLevel: Double,
) : EnumPreference {
    DEFAULT(R.string.ui_theme_style_default_label, Contrast.Default.value),
    MEDIUM_CONTRAST(R.string.ui_theme_style_medium_contrast_label, Contrast.Medium.value),
    HIGH_CONTRAST(R.string.ui_theme_style_high_contrast_label, Contrast.High.value),
    MATERIAL_YOU(R.string.ui_theme_style_material_you_label, Contrast.Default.value),
}
