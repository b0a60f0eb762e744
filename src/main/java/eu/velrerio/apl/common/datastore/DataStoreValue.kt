package eu.velrerio.apl.common.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * One value kept as JSON under a string key of a preferences [DataStore]. A missing key reads as
 * the default.
 */
class DataStoreValue<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<String>,
    private val serializer: KSerializer<T>,
    private val json: Json,
    private val default: T,
) {

    /** The old and the new value of one [update]. */
    data class Updated<T>(val old: T, val new: T)

    val flow: Flow<T> = dataStore.data.map { preferences -> decode(preferences[key]) }

    /** Stores [newValue]. */
    suspend fun value(newValue: T) {
        dataStore.edit { preferences -> preferences[key] = json.encodeToString(serializer, newValue) }
    }

    /** Replaces the stored value with [transform] of it, atomically within the DataStore. */
    suspend fun update(transform: (T) -> T): Updated<T> {
        var old: T = default
        var new: T = default
        dataStore.edit { preferences ->
            old = decode(preferences[key])
            new = transform(old)
            preferences[key] = json.encodeToString(serializer, new)
        }
        return Updated(old, new)
    }

    private fun decode(raw: String?): T = if (raw == null) default else json.decodeFromString(serializer, raw)
}

/** Stores [newValue]. */
suspend fun <T> DataStoreValue<T>.value(newValue: T) = this.value(newValue)

inline fun <reified T> DataStore<Preferences>.createValue(key: String, default: T, json: Json): DataStoreValue<T> =
    DataStoreValue(this, stringPreferencesKey(key), json.serializersModule.serializer<T>(), json, default)

/** A value without a stored default: a missing key reads as null. */
@Suppress("UNCHECKED_CAST")
fun <T> DataStore<Preferences>.createValue(
    key: Preferences.Key<String>,
    serializer: KSerializer<T>,
    json: Json,
): DataStoreValue<T> = DataStoreValue(this, key, serializer, json, null as T)
