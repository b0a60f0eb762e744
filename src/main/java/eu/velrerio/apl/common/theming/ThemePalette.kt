/*
 * Maps each palette the user can pick to its settings label and to the materialkolor PaletteStyle
 * that AplTheme passes to dynamicColorScheme when it builds a seed-based scheme.
 */
package eu.velrerio.apl.common.theming

import androidx.annotation.StringRes
import com.materialkolor.PaletteStyle
import eu.velrerio.apl.R

/**
 * The palette a color scheme is made with from its seed. Saved by name, so entries keep their
 * names.
 */
enum class ThemePalette(
    @StringRes val labelRes: Int,
    val style: PaletteStyle,
) {
    /**
     * Every ThemeColor preset except AMOLED uses this palette.
     */
    TONAL_SPOT(R.string.ui_theme_palette_tonal_spot_label, PaletteStyle.TonalSpot),
    /**
     * The AMOLED preset uses this palette with its black dark background.
     */
    NEUTRAL(R.string.ui_theme_palette_neutral_label, PaletteStyle.Neutral),
    VIBRANT(R.string.ui_theme_palette_vibrant_label, PaletteStyle.Vibrant),
    EXPRESSIVE(R.string.ui_theme_palette_expressive_label, PaletteStyle.Expressive),
    RAINBOW(R.string.ui_theme_palette_rainbow_label, PaletteStyle.Rainbow),
    FRUIT_SALAD(R.string.ui_theme_palette_fruit_salad_label, PaletteStyle.FruitSalad),
    MONOCHROME(R.string.ui_theme_palette_monochrome_label, PaletteStyle.Monochrome),
    FIDELITY(R.string.ui_theme_palette_fidelity_label, PaletteStyle.Fidelity),
    CONTENT(R.string.ui_theme_palette_content_label, PaletteStyle.Content),
}
