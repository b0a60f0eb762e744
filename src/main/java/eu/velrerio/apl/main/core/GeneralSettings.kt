package eu.velrerio.apl.main.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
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

    /** The chosen background sync level; what applies also depends on the upgrade (see [BackgroundSync]). */
    val backgroundSyncLevel = dataStore.createValue("core.backgroundsync.level", BackgroundSyncLevel.NORMAL, json)
}
