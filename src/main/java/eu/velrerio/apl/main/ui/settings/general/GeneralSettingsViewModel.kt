/*
 * Keeps the general settings page's state and writes the user's changes. Eleven flows are combined
 * into one State that stays null until each has emitted: nine GeneralSettings values, the isPro
 * flag of the upgrade info and the sync level in force. Most setters write a single DataStoreValue
 * through the view model's launch. Theme color changes run in appCoroutineScope after a delay
 * instead, and onReset writes every default in one coroutine.
 */
package eu.velrerio.apl.main.ui.settings.general

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.datastore.DataStoreValue
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeStyle
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnit
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.main.core.BackgroundSyncLevel
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Settings are written through the setters below and read back only through state, so a change
 * shows on screen once its DataStoreValue flow emits the new value.
 */
class GeneralSettingsViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    private val generalSettings: GeneralSettings,
    val webpageTool: WebpageTool,
    @Suppress("unused") private val debugSettings: DebugSettings,
    private val appCoroutineScope: CoroutineScope,
    upgradeRepo: UpgradeRepo,
    backgroundSync: BackgroundSync,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "General", "VM")) {

    /**
     * One snapshot of everything the page shows, rebuilt in full whenever any combined flow emits.
     * The flow list given to combine and the values indexes must stay in the same order: values[5]
     * is the isPro mapping of upgradeInfo, and values[6] is backgroundSync.level, not the stored
     * backgroundSyncLevel setting.
     */
    data class State(
        val themeMode: ThemeMode,
        val themeStyle: ThemeStyle,
        val themeColor: ThemeColor,
        val customSeed: Int?,
        val customPalette: ThemePalette,
        val isUpgraded: Boolean,
        /** The level in force, which is NORMAL for a chosen FAST without an upgrade. */
        val backgroundSyncLevel: BackgroundSyncLevel,
        val isHapticFeedbackEnabled: Boolean,
        val isKeepScreenOnEnabled: Boolean,
        val aircraftUnits: AircraftUnits,
        val distanceUnit: DistanceUnit,
    )

    /** Null until all settings are read. */
    val state: StateFlow<State?> = combine(
        listOf<Flow<Any?>>(
            generalSettings.themeMode.flow,
            generalSettings.themeStyle.flow,
            generalSettings.themeColor.flow,
            generalSettings.customSeed.flow,
            generalSettings.customPalette.flow,
            upgradeRepo.upgradeInfo.map { it.isPro },
            backgroundSync.level,
            generalSettings.isHapticFeedbackEnabled.flow,
            generalSettings.isKeepScreenOnEnabled.flow,
            generalSettings.aircraftUnits.flow,
            generalSettings.distanceUnit.flow,
        )
    ) { values ->
        State(
            themeMode = values[0] as ThemeMode,
            themeStyle = values[1] as ThemeStyle,
            themeColor = values[2] as ThemeColor,
            customSeed = values[3] as Int?,
            customPalette = values[4] as ThemePalette,
            isUpgraded = values[5] as Boolean,
            backgroundSyncLevel = values[6] as BackgroundSyncLevel,
            isHapticFeedbackEnabled = values[7] as Boolean,
            isKeepScreenOnEnabled = values[8] as Boolean,
            aircraftUnits = values[9] as AircraftUnits,
            distanceUnit = values[10] as DistanceUnit,
        )
    }.asStateFlow()

    fun goBack() = navUp()

    /**
     * Like the other one-line setters, this returns at once, and the write happens later in the
     * coroutine that set launches.
     */
    fun setThemeMode(mode: ThemeMode) = set(generalSettings.themeMode, mode)

    fun setThemeStyle(style: ThemeStyle) = set(generalSettings.themeStyle, style)

    /**
     * Runs in the app-wide scope after [delayMs], so the closing dialog finishes its animation
     * before the colors change, and the write finishes even if the screen goes away.
     */
    fun setThemeColor(color: ThemeColor, delayMs: Long) {
        log(tag) { "setThemeColor($color, $delayMs)" }
        appCoroutineScope.launch(dispatcherProvider.Default) {
            delay(delayMs)
            generalSettings.themeColor.value(color)
        }
    }

    /** As [setThemeColor], for the CUSTOM color: seed and palette are written before the color. */
    fun setCustomTheme(seed: Int, palette: ThemePalette, delayMs: Long) {
        log(tag) { "setCustomTheme($seed, $palette, $delayMs)" }
        appCoroutineScope.launch(dispatcherProvider.Default) {
            delay(delayMs)
            generalSettings.customSeed.value(seed)
            generalSettings.customPalette.value(palette)
            generalSettings.themeColor.value(ThemeColor.CUSTOM)
        }
    }

    fun onUpgrade() = navTo(DestinationUpgrade.INSTANCE, null, false)

    /**
     * Opens the service's website through webpageTool and writes nothing.
     */
    fun onLaunch() {
        webpageTool.open("https://airplanes.live/")
    }

    /**
     * Resets every setting this page edits: the nine GeneralSettings values that State shows, plus
     * the stored backgroundSyncLevel. The writes run one after another in a single coroutine, so
     * state can emit a mix of old and new values until the last write lands.
     */
    fun onReset() = launch {
        log(tag, INFO) { "onReset()" }
        generalSettings.themeMode.value(ThemeMode.SYSTEM)
        generalSettings.themeStyle.value(ThemeStyle.DEFAULT)
        generalSettings.themeColor.value(ThemeColor.BLUE)
        generalSettings.customSeed.value(null)
        generalSettings.customPalette.value(ThemePalette.TONAL_SPOT)
        generalSettings.isHapticFeedbackEnabled.value(true)
        generalSettings.isKeepScreenOnEnabled.value(false)
        // Writes the stored level; State shows backgroundSync.level, which can differ from it.
        generalSettings.backgroundSyncLevel.value(BackgroundSyncLevel.NORMAL)
        generalSettings.aircraftUnits.value(AircraftUnits.FEET)
        generalSettings.distanceUnit.value(DistanceUnit.KILOMETERS)
    }

    fun setHapticFeedback(enabled: Boolean) = set(generalSettings.isHapticFeedbackEnabled, enabled)

    fun setKeepScreenOn(enabled: Boolean) = set(generalSettings.isKeepScreenOnEnabled, enabled)

    fun setBackgroundSyncLevel(level: BackgroundSyncLevel) = set(generalSettings.backgroundSyncLevel, level)

    fun setAircraftUnits(units: AircraftUnits) = set(generalSettings.aircraftUnits, units)

    fun setDistanceUnit(unit: DistanceUnit) = set(generalSettings.distanceUnit, unit)

    /**
     * The log line names only the value, not the setting. The write is launched and not awaited,
     * so callers return before it is stored.
     */
    private fun <T> set(setting: DataStoreValue<T>, value: T) {
        log(tag) { "set($value)" }
        launch { setting.value(value) }
    }
}

/**
 * Gives the nested State the name GeneralSettingsViewModel$State, so code that refers to it by
 * that name resolves to the same class.
 */
typealias `GeneralSettingsViewModel$State` = GeneralSettingsViewModel.State
