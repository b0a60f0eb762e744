/*
 * Builds the general settings screen. The host collects the view model's state and, once a first
 * value arrives, hands it with the view model's handlers to a stateless screen. That screen builds
 * its theme, sync, feedback, unit, link and reset rows from the helper composables below and keeps
 * only its own dialog and menu visibility flags. Every change leaves through a callback and comes
 * back as new state. Theme color and background sync each open a dialog whose callbacks close it
 * before forwarding the choice. Theme changes also carry a delay taken from the system animation
 * scale.
 */
package eu.velrerio.apl.main.ui.settings.general

import android.provider.Settings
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Launch
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.outlined.Contrast
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.SettingsBackupRestore
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Vibration
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.preferences.EnumPreference
import eu.velrerio.apl.common.settings.ThemeColorDialog
import eu.velrerio.apl.common.settings.UpgradeChip
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeStyle
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnit
import eu.velrerio.apl.main.core.BackgroundSyncLevel

/**
 * Connects the view model to the screen. The navigation and error handlers are installed before
 * the null check, so their events are handled even while no state has arrived yet.
 */
@Composable
fun GeneralSettingsScreenHost(
    viewModel: GeneralSettingsViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // With an initial value of null, the first frames draw nothing until the view model's state
    // flow emits.
    val state = viewModel.state.collectAsState(initial = null).value

    // safeState is the non-null state, so the screen below never sees a missing state; while it is
    // null the whole body is skipped.
    state?.let { safeState ->

        GeneralSettingsScreen(
            state = safeState,
            onBack = viewModel::goBack,
            onThemeModeSelected = viewModel::setThemeMode,
            onThemeStyleSelected = viewModel::setThemeStyle,
            onThemeColorSelected = viewModel::setThemeColor,
            onCustomThemeSelected = viewModel::setCustomTheme,
            onUpgrade = viewModel::onUpgrade,
            onLaunch = viewModel::onLaunch,
            onReset = viewModel::onReset,
            onHapticFeedbackChanged = viewModel::setHapticFeedback,
            onKeepScreenOnChanged = viewModel::setKeepScreenOn,
            onBackgroundSyncLevelChanged = viewModel::setBackgroundSyncLevel,
            onAircraftUnitsChanged = viewModel::setAircraftUnits,
            onDistanceUnitChanged = viewModel::setDistanceUnit,
        )
    }
}

/**
 * Holds no settings values of its own: everything shown comes from state, and every user action
 * leaves through a callback. The feedback, sync and unit callbacks default to doing nothing, so
 * callers may leave them out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneralSettingsScreen(
    state: GeneralSettingsViewModel.State,
    onBack: () -> Unit,
    onThemeModeSelected: (ThemeMode) -> Unit,
    onThemeStyleSelected: (ThemeStyle) -> Unit,
    onThemeColorSelected: (ThemeColor, Long) -> Unit,
    onCustomThemeSelected: (Int, ThemePalette, Long) -> Unit,
    onUpgrade: () -> Unit,
    onLaunch: () -> Unit,
    onReset: () -> Unit,
    onHapticFeedbackChanged: (Boolean) -> Unit = {},
    onKeepScreenOnChanged: (Boolean) -> Unit = {},
    onBackgroundSyncLevelChanged: (BackgroundSyncLevel) -> Unit = {},
    onAircraftUnitsChanged: (AircraftUnits) -> Unit = {},
    onDistanceUnitChanged: (DistanceUnit) -> Unit = {},
) {
    // rememberSaveable keeps an open dialog open across activity recreation, such as a rotation.
    val showThemeDialog = rememberSaveable { mutableStateOf(false) }
    val showBackgroundSyncDialog = rememberSaveable { mutableStateOf(false) }
    // Worked values for the delay below: with the default scale of 1 it is 1 × 150 + 50 = 200, at
    // scale 0.5 it is 75 + 50 = 125, and with animations turned off (scale 0) only the fixed 50
    // remains. It is recomputed only when the context changes.
    val context = LocalContext.current
    // Delay before applying a theme change, scaled by the system window animation speed
    val animationDelay = remember(context) {
        (Settings.Global.getFloat(context.contentResolver, "window_animation_scale", 1f) * 150f).toLong() + 50L
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.general_settings_label)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        ) {
            // Offers every ThemeMode entry in declaration order. EnumDropdownItem casts the values
            // to EnumPreference to get their labels, so ThemeMode must implement it.
            EnumDropdownItem(
                title = stringResource(R.string.ui_theme_mode_label),
                description = stringResource(R.string.ui_theme_mode_description),
                currentValue = state.themeMode,
                options = ThemeMode.entries,
                onValueChange = onThemeModeSelected,
                icon = Icons.Outlined.DarkMode,
            )

            EnumDropdownItem(
                title = stringResource(R.string.ui_theme_style_label),
                description = stringResource(R.string.ui_theme_style_description),
                currentValue = state.themeStyle,
                options = ThemeStyle.entries,
                onValueChange = onThemeStyleSelected,
                icon = Icons.Outlined.Contrast,
            )

            // When the user is not upgraded, onUpgrade is non-null, so ValueItem sends the row tap
            // to onUpgrade and shows the upgrade chip. Only upgraded users reach the theme dialog
            // through the flag.
            ValueItem(
                title = stringResource(R.string.ui_theme_color_label),
                description = stringResource(R.string.ui_theme_color_description),
                currentValue = stringResource(state.themeColor.labelRes),
                onClick = { showThemeDialog.value = true },
                icon = Icons.Outlined.Palette,
                onUpgrade = if (state.isUpgraded) null else onUpgrade,
            )

            // No onUpgrade is passed here, so a tap always opens the dialog; the upgrade note
            // appears inside the dialog instead.
            ValueItem(
                title = stringResource(R.string.general_background_sync_label),
                description = stringResource(R.string.general_background_sync_description),
                currentValue = stringResource(state.backgroundSyncLevel.labelRes),
                onClick = { showBackgroundSyncDialog.value = true },
                icon = Icons.Outlined.Sync,
            )

            // The switch shows state.isHapticFeedbackEnabled only. Flipping it calls the callback,
            // and the switch moves once the updated state comes back.
            ListItem(
                headlineContent = { Text(stringResource(R.string.general_haptic_feedback_label)) },
                leadingContent = { Icon(Icons.Outlined.Vibration, contentDescription = null) },
                trailingContent = {
                    Switch(
                        checked = state.isHapticFeedbackEnabled,
                        onCheckedChange = onHapticFeedbackChanged,
                    )
                },
            )

            // Works like the haptic switch: the checked value comes from state and changes reach
            // the view model through onKeepScreenOnChanged.
            ListItem(
                headlineContent = { Text(stringResource(R.string.general_keep_screen_on_label)) },
                leadingContent = { Icon(Icons.Outlined.Smartphone, contentDescription = null) },
                trailingContent = {
                    Switch(
                        checked = state.isKeepScreenOnEnabled,
                        onCheckedChange = onKeepScreenOnChanged,
                    )
                },
            )

            // The aircraft-units (0) and distance-unit (1) dropdowns, as list items of their own.
            GeneralSettingsScreenExternalSyntheticLambda4(state, { onAircraftUnitsChanged(it as AircraftUnits) }, 0)
                .invoke(null, currentComposer, 0)
            GeneralSettingsScreenExternalSyntheticLambda4(state, { onDistanceUnitChanged(it as DistanceUnit) }, 1)
                .invoke(null, currentComposer, 0)

            // The value line is a fixed string resource, not taken from state; tapping the row
            // calls onLaunch.
            ValueItem(
                title = stringResource(R.string.preference_external_links_section_label),
                description = stringResource(R.string.preference_external_links_section_summary),
                currentValue = stringResource(R.string.general_launcher_default_app),
                icon = Icons.AutoMirrored.Outlined.Launch,
                onClick = onLaunch,
            )

            // Extra space sets the reset action apart from the settings rows above.
            Spacer(modifier = Modifier.height(16.dp))

            // The whole row is clickable and calls onReset directly; this screen asks for no
            // confirmation.
            ListItem(
                headlineContent = { Text(stringResource(R.string.preferences_reset_action_label)) },
                supportingContent = { Text(stringResource(R.string.preferences_reset_action_description)) },
                leadingContent = { Icon(Icons.Outlined.SettingsBackupRestore, contentDescription = null) },
                modifier = Modifier.clickable(onClick = onReset),
            )
        }

    } // scaffold

    // The dialog is part of the composition only while the flag is true. Every callback below
    // clears the flag, which removes the dialog on the next recomposition.
    if (showThemeDialog.value) {
        ThemeColorDialog(
            state.themeColor,
            state.customSeed,
            state.customPalette,
            state.themeStyle,
            remember(showThemeDialog, onThemeColorSelected, animationDelay) {
                { color: ThemeColor ->
                    showThemeDialog.value = false
                    // The flag is cleared before the callback runs, and the color is sent together
                    // with the animation delay. The remember keys cover everything the lambda
                    // captures, so the same lambda instance is reused until one of them changes.
                    onThemeColorSelected(color, animationDelay)
                }
            },
            remember(onCustomThemeSelected, showThemeDialog, animationDelay) {
                { seed: Int, palette: ThemePalette ->
                    showThemeDialog.value = false
                    // A custom theme follows the same order: close the dialog, then forward the
                    // seed and palette with the same delay.
                    onCustomThemeSelected(seed, palette, animationDelay)
                }
            },
            remember(showThemeDialog) { { showThemeDialog.value = false } },
        )
    }

    // Same pattern as the theme dialog: it is shown while the saveable flag is set and each
    // callback clears the flag.
    if (showBackgroundSyncDialog.value) {
        BackgroundSyncDialog(
            level = state.backgroundSyncLevel,
            isUpgraded = state.isUpgraded,
            onLevelChange = remember(showBackgroundSyncDialog, onBackgroundSyncLevelChanged) {
                { level: BackgroundSyncLevel ->
                    showBackgroundSyncDialog.value = false
                    // Choosing a level closes the dialog at once, so one tap both applies and
                    // dismisses.
                    onBackgroundSyncLevelChanged(level)
                }
            },
            onUpgrade = remember(showBackgroundSyncDialog, onUpgrade) {
                {
                    // The dialog is closed before onUpgrade runs, so it is already gone when the
                    // upgrade action starts.
                    showBackgroundSyncDialog.value = false
                    onUpgrade()
                }
            },
            onDismiss = remember(showBackgroundSyncDialog) { { showBackgroundSyncDialog.value = false } },
        )
    }
}

// -------------------------------------------------------------------------
// Background sync level dialog
// -------------------------------------------------------------------------

@Composable
fun BackgroundSyncDialog(
    level: BackgroundSyncLevel,
    isUpgraded: Boolean,
    onLevelChange: (BackgroundSyncLevel) -> Unit,
    onUpgrade: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside, pressing back and the OK button all end in onDismiss. OK applies nothing
    // because a level is already sent the moment its row is tapped.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.ok))
            }
        },
        title = { Text(stringResource(R.string.general_background_sync_label)) },
        text = {
            Column {
                // Builds one row per BackgroundSyncLevel in declaration order. The row and its
                // radio button both call onLevelChange, so tapping either gives the same result.
                BackgroundSyncLevel.entries.forEach { entry ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onLevelChange(entry) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Exactly the entry equal to the current level is shown as selected.
                        RadioButton(
                            selected = entry == level,
                            onClick = { onLevelChange(entry) },
                        )
                        Text(text = stringResource(entry.labelRes))
                    }
                }
                // isUpgraded only decides whether the note and upgrade chip appear; the level rows
                // above stay tappable either way.
                if (!isUpgraded) {
                    Text(
                        text = stringResource(R.string.general_background_sync_upgrade_required),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 8.dp, start = 8.dp, end = 8.dp),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    UpgradeChip(onClick = onUpgrade)
                }
            }
        }
    )
}

// -------------------------------------------------------------------------
// Helper composables
// -------------------------------------------------------------------------

@Composable
fun ValueItem(
    title: String,
    description: String,
    currentValue: String,
    onClick: () -> Unit,
    icon: ImageVector?,
    isEnabled: Boolean = true,
    onUpgrade: (() -> Unit)? = null,
    fabAction: @Composable () -> Unit = {},
) {
    // A disabled row draws its icon and every text at 0.38 alpha; an enabled row uses full
    // opacity.
    val alpha = if (isEnabled) 1f else 0.38f
    // While an upgrade is offered, tapping the row opens the upgrade instead of the value
    val clickAction = if (onUpgrade != null && isEnabled) {
        onUpgrade
    } else {
        null
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isEnabled, onClick = clickAction ?: onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null icon both the icon and its 16dp end gap are dropped, so the text starts at
        // the row padding.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
            )
        }
        // weight(1f) gives the text column all leftover width, which pushes fabAction to the
        // trailing edge.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The chip appears only when clickAction is set, that is, when the row is enabled
                // and an upgrade is offered.
                clickAction?.let {
                    Spacer(modifier = Modifier.width(8.dp))
                    UpgradeChip(onClick = it)
                }
            }
            Text(
                text = description,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                style = MaterialTheme.typography.bodyMedium,
            )

            // The current value is drawn in the primary color under the description and dimmed
            // like the rest when the row is disabled.
            Text(
                text = currentValue,
                color = MaterialTheme.colorScheme.primary.copy(alpha = alpha),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Trailing slot, empty by default; EnumDropdownItem puts its menu's Box here so the menu
        // is anchored at the row's end.
        fabAction()
    }
}

/**
 * Precondition: T must also implement EnumPreference, because both the current value and each
 * option are cast to it to get a label; any other enum fails that cast. With an empty options list
 * the menu opens with no items.
 */
@Composable
fun <T : Enum<T>> EnumDropdownItem(
    title: String,
    description: String,
    currentValue: T,
    options: List<T>,
    onValueChange: (T) -> Unit,
    icon: ImageVector?,
    onUpgrade: (() -> Unit)? = null,
) {
    // Plain remember, so unlike the screen's dialog flags an open menu is not kept across
    // recreation.
    var selectorShown by remember { mutableStateOf(false) }

    ValueItem(
        title = title,
        description = description,
        currentValue = stringResource((currentValue as EnumPreference).labelRes),
        onClick = { selectorShown = true },
        icon = icon,
        onUpgrade = onUpgrade,
        fabAction = {
            Box {
                // The menu is composed only while shown and always passes expanded = true. Closing
                // it removes it from the composition rather than flipping expanded.
                if (selectorShown) {
                    DropdownMenu(
                        expanded = true,
                        onDismissRequest = { selectorShown = false },
                    ) {
                        // Each option calls onValueChange and then closes the menu. The list does
                        // not mark the current value; the new label shows once the updated state
                        // returns.
                        options.forEach { item ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = stringResource((item as EnumPreference).labelRes),
                                    )
                                },
                                onClick = {
                                    onValueChange(item)
                                    selectorShown = false
                                },
                            )
                        }
                    }
                }
            }
        },
    )
}
