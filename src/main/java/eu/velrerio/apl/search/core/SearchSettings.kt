package eu.velrerio.apl.search.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import kotlinx.serialization.json.Json

private val Context.searchSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_search")

/** The search screen's settings. */
class SearchSettings(
    context: Context,
    json: Json,
) {
    private val dataStore = context.searchSettingsDataStore

    /** The last accepted search input, restored when the screen opens with nothing else to search. */
    val lastInput = dataStore.createValue("search.input.last", SearchInput(), json)

    /** Set once the user dismissed the prompt to allow location for nearby searches. */
    val searchLocationDismissed = dataStore.createValue("search.location.dismissed", false, json)
}
