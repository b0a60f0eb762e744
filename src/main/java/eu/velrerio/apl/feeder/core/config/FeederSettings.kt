package eu.velrerio.apl.feeder.core.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import kotlinx.serialization.json.Json

private val Context.feederSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_feeder")

/** The feeder settings: the configured feeders and whether they are monitored and alert. */
class FeederSettings(
    context: Context,
    json: Json,
) {
    private val dataStore = context.feederSettingsDataStore

    val feederGroup = dataStore.createValue("feeder.group", FeederGroup(), json)

    /** Feeder monitoring switched on; null until the user chose. */
    val isEnabled = dataStore.createValue<Boolean?>("feeder.monitor.enabled", null, json)

    /** Alerts about feeder problems, beside the offline alerts. */
    val notifyProblems = dataStore.createValue("feeder.monitor.notify.problems", true, json)

    /** The order of the feeder list. */
    val sortMode = dataStore.createValue("feeder.list.sort", FeederSortMode.BY_LABEL, json)
}
