package eu.velrerio.apl.common.theming

import androidx.compose.ui.graphics.Color

/** What a seed-based color scheme is made from. AMOLED seeds get a black dark background. */
data class ThemeSeed(
    val seed: Color,
    val palette: ThemePalette,
    val isAmoled: Boolean,
)
