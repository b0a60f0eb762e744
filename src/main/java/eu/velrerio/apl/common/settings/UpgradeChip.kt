/*
 * Builds the Compose parts of a settings screen: list rows for preferences, switches and category
 * headers, an upgrade chip, and a dialog for picking the theme color. SettingsPreferenceItem and
 * SettingsSwitchItem both hand their arguments to SettingsBaseItem, which lays out icon, title,
 * optional UpgradeChip, summary and a trailing slot. ThemeColorDialog switches between a preset
 * list (ThemeColorSelectorContent with ColorPreviewIcon swatches) and a custom editor
 * (CustomThemeEditorContent). The dialog keeps the edited HSV and palette in saveable state and
 * reports results only through its callbacks. Preview colors come from dynamicColorScheme seeded
 * with the chosen color, and SettingsItemForms exposes the rows through an explicit Composer
 * parameter.
 */
package eu.velrerio.apl.common.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.materialkolor.dynamicColorScheme
import eu.velrerio.apl.R
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeSeed
import eu.velrerio.apl.common.theming.ThemeStyle
import java.util.Locale

/**
 * Stores a palette as its enum name so it survives saved instance state; restoring uses valueOf,
 * which throws IllegalArgumentException if the saved name no longer matches an entry.
 */
val ThemePaletteSaver = Saver<ThemePalette, String>(
    save = { it.name },
    restore = { ThemePalette.valueOf(it) },
)

/**
 * Shows two swatches for a theme color: the primary of the light scheme and, from the dark scheme,
 * either the background (AMOLED seeds) or the primary.
 */
@Composable
internal fun ColorPreviewIcon(
    color: ThemeColor,
    seed: ThemeSeed,
) {
    // Building two schemes is costly, so the pair is cached and rebuilt only when the color or the
    // fallback seed changes.
    val (primary, tertiary) = remember(color, seed) {
        // A color with a preset uses that preset; a color without one (preset null) previews the
        // passed seed, which is how the custom entry shows the user's own seed.
        val matchingSeed = color.preset ?: seed
        // Previews use the contrast of ThemeStyle.DEFAULT rather than the user's chosen style, so
        // swatches do not shift with the contrast setting.
        val style = ThemeStyle.DEFAULT
        val palette = matchingSeed.palette
        val scheme = dynamicColorScheme(
            seedColor = matchingSeed.seed,
            isDark = true,
            isAmoled = matchingSeed.isAmoled,
            style = palette.style,
            contrastLevel = style.contrastLevel,
        )
        val lightScheme = dynamicColorScheme(
            seedColor = matchingSeed.seed,
            isDark = false,
            isAmoled = matchingSeed.isAmoled,
            style = palette.style,
            contrastLevel = style.contrastLevel,
        )
        val p = lightScheme.primary
        // For AMOLED seeds the dark background is shown as the second swatch, so the preview
        // reflects the dark surface instead of a second accent.
        val t = if (matchingSeed.isAmoled) {
            scheme.background
        } else {
            scheme.primary
        }
        p to t
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ColorSwatch(primary)
        ColorSwatch(tertiary)
    }
}

/**
 * A 20dp circle with a faint outline; the outline keeps swatches visible when their color is close
 * to the dialog surface.
 */
@Composable
private fun ColorSwatch(color: Color) {
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(color)
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                shape = CircleShape,
            ),
    )
}

/**
 * A tappable row with no trailing control and no upgrade chip; its only action is onClick.
 */
@Suppress("unused")
@Composable
internal fun SettingsPreferenceItem(
    title: String,
    summary: String? = null,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    painter: Painter? = null,
    onClick: () -> Unit,
) = SettingsBaseItem(
    title = title,
    summary = summary,
    modifier = modifier,
    icon = icon,
    painter = painter,
    showUpgrade = false,
    onUpgradeClick = null,
    onClick = onClick,
)

/**
 * A section title in primary color with extra top padding, so it separates groups of rows.
 */
@Suppress("unused")
@Composable
internal fun SettingsCategoryHeader(
    title: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
    )
}

/**
 * The whole row toggles the switch: a row tap sends the negated checked value, while the Switch
 * reports its own new value, so both paths call onCheckedChange once per tap.
 */
@Suppress("unused")
@Composable
internal fun SettingsSwitchItem(
    title: String,
    summary: String?,
    checked: Boolean,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    showUpgrade: Boolean = false,
    onUpgradeClick: (() -> Unit)? = null,
    onCheckedChange: (Boolean) -> Unit,
) = SettingsBaseItem(
    title = title,
    summary = summary,
    modifier = modifier,
    icon = icon,
    enabled = enabled,
    showUpgrade = showUpgrade,
    onUpgradeClick = onUpgradeClick,
    onClick = { onCheckedChange(!checked) },
    extra = {
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
)

/**
 * Shared row layout. When the row is disabled, the row gets no clickable and all text and icon
 * colors drop to 38% alpha.
 */
@Composable
private fun SettingsBaseItem(
    title: String,
    summary: String?,
    modifier: Modifier,
    icon: ImageVector?,
    painter: Painter? = null,
    enabled: Boolean = true,
    showUpgrade: Boolean,
    onUpgradeClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    extra: (@Composable () -> Unit)? = null,
) {
    val iconModifier = Modifier
        .padding(end = 16.dp)
        .size(24.dp)
    // The icon tint follows the enabled state in the same way as the text below, so a disabled row
    // fades as a whole.
    val contentColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(
        alpha = if (enabled) 1f else 0.38f
    )
    // clickable is applied before padding, so the touch and ripple area includes the padding. When
    // onClick is null or enabled is false, the row stays inert.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .let { if (onClick != null && enabled) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A painter takes precedence over an icon vector; if both are null, no leading space is
        // reserved and the text starts at the row's padding.
        if (painter != null) {
            // SrcIn replaces the painter's own colors with contentColor while keeping its shape,
            // so bitmap or drawable icons match the vector icon tint.
            Image(
                painter = painter,
                contentDescription = null,
                colorFilter = BlendModeColorFilter(contentColor, BlendMode.SrcIn),
                modifier = iconModifier
            )
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = iconModifier, tint = contentColor)
        }
        // weight(1f) lets the text column take all remaining width, which pushes the extra slot to
        // the row's end.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.38f),
                )
                if (showUpgrade) {
                    Spacer(Modifier.width(8.dp))
                    // The chip is shown whenever showUpgrade is true; with a null onUpgradeClick
                    // it still renders and is clickable, but a tap does nothing.
                    UpgradeChip(onClick = { onUpgradeClick?.invoke() })
                }
            }
            if (summary != null) {
                Text(
                    text = summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (enabled) 1f else 0.38f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The 16dp spacer is added only together with extra, so rows without a trailing control
        // have no dead gap at the end.
        if (extra != null) {
            Spacer(Modifier.width(16.dp))
            extra()
        }
    }
}

/**
 * A stateless editor: the HSV value and palette belong to the caller, and each control only
 * reports a changed copy through onHsvChange or onPaletteChange.
 */
@Composable
internal fun CustomThemeEditorContent(
    hsv: Hsv,
    onHsvChange: (Hsv) -> Unit,
    palette: ThemePalette,
    onPaletteChange: (ThemePalette) -> Unit,
    style: ThemeStyle,
) {
    val previewColor = Color.hsv(hsv.hue, hsv.saturation, hsv.brightness)
    // Masking with 0xFFFFFF drops the alpha byte so the text shows #RRGGBB; for example hue 0,
    // saturation 1, brightness 1 gives ARGB 0xFFFF0000, masked 0xFF0000, shown as "#FF0000".
    val hexValue = String.format(Locale.ROOT, "#%06X", previewColor.toArgb() and 0xFFFFFF)
    val hexDescription = stringResource(R.string.ui_theme_custom_value_description, hexValue)
    // Dark mode is inferred from the current surface luminance rather than a setting, so the
    // preview matches whichever scheme the dialog is drawn in.
    val isDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    // The five preview swatches are regenerated only when the seed color, palette, style or dark
    // flag changes, not on every slider recomposition with equal values.
    val previewColors = remember(previewColor, palette, style, isDark) {
        val scheme = dynamicColorScheme(
            seedColor = previewColor,
            isDark = isDark,
            isAmoled = false,
            style = palette.style,
            contrastLevel = style.contrastLevel,
        )
        listOf(
            scheme.primary,
            scheme.secondary,
            scheme.tertiary,
            scheme.surface,
            scheme.surfaceContainerHigh,
        )
    }

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            previewColors.forEach { previewSwatch ->
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(previewSwatch)
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(8.dp),
                        ),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.ui_theme_custom_seed_label), style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        SaturationBrightnessField(
            hsv = hsv,
            onHsvChange = onHsvChange,
        )
        Spacer(Modifier.height(8.dp))
        // The hue range 0 to 360 and the saturation and brightness ranges 0 to 1 below match what
        // Color.hsv accepts, so the values stay valid for the preview and the OK action.
        ChannelSlider(
            label = stringResource(R.string.ui_theme_custom_hue_label),
            value = hsv.hue,
            valueRange = 0f..360f,
            onValueChange = { onHsvChange(hsv.copy(hue = it)) },
        )
        ChannelSlider(
            label = stringResource(R.string.ui_theme_custom_saturation_label),
            value = hsv.saturation,
            valueRange = 0f..1f,
            onValueChange = { onHsvChange(hsv.copy(saturation = it)) },
        )
        ChannelSlider(
            label = stringResource(R.string.ui_theme_custom_brightness_label),
            value = hsv.brightness,
            valueRange = 0f..1f,
            onValueChange = { onHsvChange(hsv.copy(brightness = it)) },
        )
        // The semantics override makes screen readers announce the localized description instead
        // of spelling out the raw hex digits.
        Text(
            text = hexValue,
            modifier = Modifier.semantics { contentDescription = hexDescription },
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.ui_theme_custom_palette_label), style = MaterialTheme.typography.titleSmall)
        // One radio row per ThemePalette entry; tapping either the row or its radio selects that
        // palette.
        ThemePalette.entries.forEach { p ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPaletteChange(p) }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = p == palette, onClick = { onPaletteChange(p) })
                Text(stringResource(p.labelRes), style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/**
 * Two-page dialog. The preset page applies a color at once through onColorChange, while the editor
 * page gathers HSV and palette and hands them to onCustomChange only on OK. Neither callback
 * closes the dialog here.
 */
@Composable
internal fun ThemeColorDialog(
    currentColor: ThemeColor,
    seedArgb: Int?,
    currentPalette: ThemePalette,
    currentStyle: ThemeStyle,
    onColorChange: (ThemeColor) -> Unit,
    onCustomChange: (Int, ThemePalette) -> Unit,
    onDismiss: () -> Unit,
) {
    // The page is saveable, so a configuration change keeps the user on the editor instead of
    // going back to the list.
    var page by rememberSaveable { mutableStateOf(ThemeColorDialogPage.DEFAULT) }
    var hsvBuffer by rememberSaveable(stateSaver = HsvSaver) {
        // With no stored seed, a fixed fallback RGB is used; OR with 0xFF000000 forces full alpha,
        // since the stored value may carry only RGB bits.
        mutableStateOf(hsvFromColor(Color((seedArgb ?: 0x2D638E) or 0xFF000000.toInt())))
    }
    var paletteBuffer by rememberSaveable(stateSaver = ThemePaletteSaver) { mutableStateOf(currentPalette) }
    // The seed the presets without their own seed preview against; it is rebuilt only when the
    // stored seed or palette changes, and it never uses AMOLED.
    val seedBuffer = remember(seedArgb, currentPalette) {
        ThemeSeed(
            seed = Color((seedArgb ?: 0x2D638E) or 0xFF000000.toInt()),
            palette = currentPalette,
            isAmoled = false,
        )
    }

    // The button layout depends on the page: the editor shows OK plus Cancel, while the list shows
    // only Cancel in the confirm slot, because picking a preset already applies it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (page == ThemeColorDialogPage.EDITOR) {
                TextButton(
                    onClick = {
                        val argb = Color.hsv(hsvBuffer.hue, hsvBuffer.saturation, hsvBuffer.brightness).toArgb()
                        onCustomChange(argb, paletteBuffer)
                    },
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            } else {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
            }
        },
        dismissButton = if (page == ThemeColorDialogPage.EDITOR) {
            {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.cancel))
                }
            }
        } else null,
        title = {
            Text(
                text = stringResource(
                    if (page == ThemeColorDialogPage.EDITOR) {
                        R.string.ui_theme_color_custom_label
                    } else {
                        R.string.ui_theme_color_label
                    }
                ),
            )
        },
        text = {
            when (page) {
                ThemeColorDialogPage.EDITOR -> CustomThemeEditorContent(
                    hsv = hsvBuffer,
                    onHsvChange = { hsvBuffer = it },
                    palette = paletteBuffer,
                    onPaletteChange = { paletteBuffer = it },
                    style = currentStyle,
                )

                else -> Column {
                    ThemeColorSelectorContent(
                        currentColor = currentColor,
                        seedBuffer = seedBuffer,
                        onColorSelected = onColorChange,
                    )
                    // Opening the editor reloads both buffers from the stored seed and palette, so
                    // edits left from an earlier visit to the editor are discarded.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                val seedColor = Color((seedArgb ?: 0x2D638E) or 0xFF000000.toInt())
                                hsvBuffer = hsvFromColor(seedColor)
                                paletteBuffer = currentPalette
                                page = ThemeColorDialogPage.EDITOR
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(R.string.ui_theme_color_custom_label) + "…",
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Lists every ThemeColor as a radio row with a two-swatch preview; the row and its radio both
 * report the same color.
 */
@Composable
private fun ThemeColorSelectorContent(
    currentColor: ThemeColor,
    seedBuffer: ThemeSeed,
    onColorSelected: (ThemeColor) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.Start,
    ) {
        ThemeColor.entries.forEach { themeColor ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onColorSelected(themeColor) }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = themeColor == currentColor,
                    onClick = { onColorSelected(themeColor) },
                )
                Spacer(modifier = Modifier.width(16.dp))
                ColorPreviewIcon(
                    color = themeColor,
                    seed = seedBuffer,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(themeColor.labelRes),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * A compact clickable label for a feature that needs an upgrade; clickable precedes padding so the
 * small padding still counts as touch area.
 */
@Composable
fun UpgradeChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Stars,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = stringResource(R.string.upgrade_chip_label),
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            color = MaterialTheme.colorScheme.primary,
        )
    }
}

/** The explicit-composer form of [ColorSwatch], the color as its packed value. */
@Suppress("UNCHECKED_CAST")
fun ColorSwatch_ek8zF_U(color: Long, composer: Composer, changed: Int) {
    // Color(ULong) rebuilds the color from its packed bits unchanged, so the Long must be a packed
    // Color value, not an ARGB int; 0xFFFF0000 given here would not mean opaque red.
    val content: @Composable () -> Unit = { ColorSwatch(Color(color.toULong())) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The settings items in the explicit-composer form the compiled-form code calls, under its facade name. */
typealias UpgradeChipKt = SettingsItemForms

/**
 * Each function wraps its composable call in a lambda and runs it against the given composer with
 * changed set to 0, turning Any?-returning callbacks into the Unit lambdas the composables expect.
 */
object SettingsItemForms {
    /** [SettingsPreferenceItem]; a null [modifier] is the plain one. */
    fun SettingsPreferenceItem(
        title: String,
        summary: String?,
        modifier: Modifier?,
        icon: ImageVector?,
        painter: Painter?,
        onClick: () -> Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // Unlike SettingsSwitchItem below, the default mask is not read here: only a null modifier
        // falls back to the plain Modifier, and summary, icon and painter pass through as given.
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.common.settings.SettingsPreferenceItem(title, summary, modifier ?: Modifier, icon, painter, { onClick() })
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /**
     * [SettingsSwitchItem]; the default mask keeps its numbering (bit 3 modifier, 4 icon,
     * 5 enabled, 6 showUpgrade, 7 onUpgradeClick).
     */
    fun SettingsSwitchItem(
        title: String,
        summary: String?,
        checked: Boolean,
        modifier: Modifier?,
        icon: ImageVector?,
        enabled: Boolean,
        showUpgrade: Boolean,
        onUpgradeClick: (() -> Any?)?,
        onCheckedChange: (Any?) -> Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // Each set mask bit replaces its argument with the composable's default. For example,
        // default = 40 (8 + 32) passes the plain Modifier and enabled = true, while icon,
        // showUpgrade and onUpgradeClick keep the values given. Title, summary, checked and
        // onCheckedChange are never replaced.
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.common.settings.SettingsSwitchItem(
                title,
                summary,
                checked,
                if (default and 8 != 0) Modifier else modifier ?: Modifier,
                if (default and 16 != 0) null else icon,
                if (default and 32 != 0) true else enabled,
                if (default and 64 != 0) false else showUpgrade,
                if (default and 128 != 0) null else onUpgradeClick?.let { { it() } },
                { onCheckedChange(it) },
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
