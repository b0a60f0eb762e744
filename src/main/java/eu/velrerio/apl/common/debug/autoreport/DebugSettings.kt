package eu.velrerio.apl.common.debug.autoreport

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import kotlinx.serialization.json.Json

private val Context.debugSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_debug")

/** Developer overrides. */
class DebugSettings(
    @Suppress("unused") private val context: Context,
) {
    /** The file of the debug log being recorded; null while none is. */
    val recorderPath = context.debugSettingsDataStore.createValue<String?>("debug.recorder.path", null, Json)

    /** Another server base URL, set with the system property `apl.server.url`; null for the build's. */
    val serverBaseUrl: String?
        get() = System.getProperty("apl.server.url")?.takeIf { it.isNotBlank() }
}
