package eu.velrerio.apl.main.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeStyle
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnit
import kotlinx.serialization.json.Json

private val Context.generalSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_general")

/** The app's general settings. */
class GeneralSettings(
    context: Context,
    json: Json,
) {
    private val dataStore = context.generalSettingsDataStore

    /** Set once the user finished onboarding, which includes accepting the privacy terms. */
    val isOnboardingFinished = dataStore.createValue("core.onboarding.finished", false, json)

    val themeMode = dataStore.createValue("ui.theme.mode", ThemeMode.SYSTEM, json)

    val themeStyle = dataStore.createValue("ui.theme.style", ThemeStyle.DEFAULT, json)

    val themeColor = dataStore.createValue("ui.theme.color", ThemeColor.BLUE, json)

    /** The seed color (ARGB) of the CUSTOM theme color; null until the user picks one. */
    val customSeed = dataStore.createValue<Int?>("ui.theme.custom.seed", null, json)

    val customPalette = dataStore.createValue("ui.theme.custom.palette", ThemePalette.TONAL_SPOT, json)

    val isHapticFeedbackEnabled = dataStore.createValue("ui.haptic.enabled", true, json)

    val isKeepScreenOnEnabled = dataStore.createValue("ui.keepscreenon.enabled", false, json)

    /** The chosen background sync level; what applies also depends on the upgrade (see [BackgroundSync]). */
    val backgroundSyncLevel = dataStore.createValue("core.backgroundsync.level", BackgroundSyncLevel.NORMAL, json)

    val aircraftUnits = dataStore.createValue("ui.units.aircraft", AircraftUnits.FEET, json)

    val distanceUnit = dataStore.createValue("ui.units.distance", DistanceUnit.KILOMETERS, json)
}
