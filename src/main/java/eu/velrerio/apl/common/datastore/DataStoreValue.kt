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
 * One value kept as JSON text under [key] in a preferences DataStore. An absent key reads as
 * [default]; writing null removes the key.
 */
class DataStoreValue<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<String>,
    private val default: T,
    private val serializer: KSerializer<T>,
    private val json: Json,
) {
    /**
     * The value before and after one [update].
     */
    data class Updated<T>(val old: T, val new: T)

    val flow: Flow<T> = dataStore.data.map { preferences -> decode(preferences[key]) }

    /**
     * Applies [transform] to the stored value inside one DataStore edit.
     */
    suspend fun update(transform: (T) -> T): Updated<T> {
        lateinit var updated: Updated<T>
        dataStore.edit { preferences ->
            val old = decode(preferences[key])
            val new = transform(old)
            if (new == null) {
                preferences.remove(key)
            } else {
                preferences[key] = json.encodeToString(serializer, new)
            }
            updated = Updated(old, new)
        }
        return updated
    }

    /**
     * Stores [value], replacing what was there.
     */
    suspend fun value(value: T) {
        update { value }
    }

    private fun decode(raw: String?): T = if (raw == null) default else json.decodeFromString(serializer, raw)
}

/**
 * The import form of [DataStoreValue.value].
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <T> DataStoreValue<T>.value(value: T) {
    this.value(value)
}

inline fun <reified T> DataStore<Preferences>.createValue(key: String, default: T, json: Json): DataStoreValue<T> =
    DataStoreValue(this, stringPreferencesKey(key), default, serializer<T>(), json)

fun <T> DataStore<Preferences>.createValue(
    key: Preferences.Key<String>,
    serializer: KSerializer<T?>,
    json: Json,
): DataStoreValue<T?> = DataStoreValue(this, key, null, serializer, json)
