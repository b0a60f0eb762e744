package eu.velrerio.apl.main.core

import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeStyle

/** The theme chosen in the general settings, as `AplTheme` makes its color scheme from it. */
data class ThemeState(
    val mode: ThemeMode,
    val style: ThemeStyle,
    val color: ThemeColor,
    val customSeed: Int?,
    val customPalette: ThemePalette,
)
