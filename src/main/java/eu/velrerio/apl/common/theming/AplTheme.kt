/*
 * Wraps content in MaterialTheme with a color scheme derived from ThemeState. The mode decides
 * dark or light. The style decides between the system's dynamic colors (Material You, API 31 and
 * later) and a materialkolor scheme generated from a seed color at the style's contrast level.
 * After composition, a side effect gives the status bar the scheme's surface color and matching
 * icon brightness.
 */
package eu.velrerio.apl.common.theming

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.materialkolor.dynamicColorScheme
import eu.velrerio.apl.main.core.ThemeState

@Composable
fun AplTheme(
    state: ThemeState,
    content: @Composable () -> Unit,
) {
    val mode = state.mode
    val style = state.style

    val isDark = when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val context = androidx.compose.ui.platform.LocalContext.current
    val useDynamicColors = style == ThemeStyle.MATERIAL_YOU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    // Keyed on the whole state, so any change to ThemeState rebuilds the scheme.
    val scheme = remember(isDark, state, useDynamicColors) {
        if (useDynamicColors) {
            if (isDark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        } else {
            // Without a preset, the seed comes from the custom color or a default blue.
            val seed = state.color.preset
                ?: ThemeSeed(Color((state.customSeed ?: 0x2D638E) or 0xFF000000.toInt()), state.customPalette, false)
            // Example: CUSTOM with no custom seed gives 0x2D638E made opaque, which is BLUE's
            // color, with the custom palette and no AMOLED black. MATERIAL_YOU below API 31 also
            // lands here, at default contrast.
            dynamicColorScheme(
                seedColor = seed.seed,
                isDark = isDark,
                isAmoled = seed.isAmoled,
                style = seed.palette.style,
                contrastLevel = style.contrastLevel,
            )
        }
    }

    (androidx.compose.ui.platform.LocalView.current).let { view ->
        if (!view.isInEditMode) {
            SideEffect {
                val window = (view.context as Activity).window
                window.statusBarColor = scheme.surface.toArgb()
                // Dark status bar icons on a light scheme, light icons on a dark one.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDark
            }
        }
    }

    androidx.compose.material3.MaterialTheme(
        colorScheme = scheme,
        content = content,
    )
}
