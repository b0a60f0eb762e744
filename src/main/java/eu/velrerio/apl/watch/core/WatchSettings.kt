package eu.velrerio.apl.watch.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import kotlinx.serialization.json.Json

private val Context.watchSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_watch")

/**
 * The watch settings, in their own store beside the general settings. The watch settings screen
 * and the watch worker are handed this instance.
 */
class WatchSettings(
    context: Context,
    private val json: Json,
) {
    private val dataStore = context.watchSettingsDataStore

    /** The order of the watch list. */
    val sortMode = dataStore.createValue("watch.list.sort", WatchSortMode.BY_LAST_SEEN, json)
}
