package eu.velrerio.apl.map.core

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * The delegate lives at top level so each process holds one DataStore for this file name, since
 * two DataStores on the same file fail.
 */
private val Context.mapSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_map")

/**
 * The map's display preferences, kept in their own DataStore file `settings_map`.
 */
class MapSettings(
    context: Context,
    private val json: Json,
) {

    /** The underlying store; its data is what the label fields and toggles are read from. */
    val dataStore: DataStore<Preferences> = context.mapSettingsDataStore

    /** One stored preference with its default; collecting it collects [flow]. */
    class Value<T>(
        private val dataStore: DataStore<Preferences>,
        private val key: Preferences.Key<T>,
        private val default: T,
    ) : Flow<T> {
        val flow: Flow<T> = dataStore.data.map { preferences -> preferences[key] ?: default }

        override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)

        /** Reads the stored value, waiting for the store. Meant for one-off UI toggles. */
        fun getValueBlocking(): T = runBlocking { flow.first() }

        /** Stores [newValue], waiting until it is written. */
        fun setValueBlocking(newValue: T) {
            runBlocking { dataStore.edit { preferences -> preferences[key] = newValue } }
        }
    }

    /** Only military aircraft are shown. */
    val isMilitaryOnlyEnabled = Value(dataStore, MILITARY_ONLY, false)

    /** Tracks are drawn for every aircraft, not only the selected one. */
    val isAllTracksEnabled = Value(dataStore, ALL_TRACKS, false)

    /** Military aircraft get their badge. */
    val isMilitaryHighlightEnabled = Value(dataStore, MILITARY_HIGHLIGHT, true)

    /** Watched aircraft get their badge. */
    val isWatchHighlightEnabled = Value(dataStore, WATCH_HIGHLIGHT, true)

    /** Ids of the overlays switched on. */
    val enabledOverlays = Value(dataStore, ENABLED_OVERLAYS, emptySet())

    /** The [NativeMapStyle.key] of the base map style. */
    val mapStyle = Value(dataStore, MAP_STYLE, NativeMapStyle.AUTO.key)

    /** The map opens where it was last left instead of at the default view. */
    val isRestoreLastViewEnabled = Value(dataStore, RESTORE_LAST_VIEW, true)

    /** The camera the map was last left at; null until one is saved. */
    suspend fun savedCamera(): SavedCamera? = dataStore.data.first()[LAST_CAMERA]
        ?.let { json.decodeFromString(SavedCamera.Companion.serializer(), it) as SavedCamera }

    /** Keeps [camera] as the one the map was last left at. */
    suspend fun saveCamera(camera: SavedCamera) {
        dataStore.edit { preferences ->
            preferences[LAST_CAMERA] = json.encodeToString(SavedCamera.Companion.serializer(), camera)
        }
    }

    /** Switches overlay [id] on or off; the other overlays keep their state. */
    suspend fun setOverlayEnabled(id: String, enabled: Boolean) {
        dataStore.edit { preferences ->
            val current = preferences[ENABLED_OVERLAYS] ?: emptySet()
            preferences[ENABLED_OVERLAYS] = if (enabled) current + id else current - id
        }
    }

    /** Switches the markers' [field] label on or off. */
    suspend fun toggleLabelField(field: MapLabelField) {
        val key = when (field) {
            MapLabelField.CALLSIGN -> LABEL_CALLSIGN
            MapLabelField.TYPE -> LABEL_TYPE
            MapLabelField.ALTITUDE -> LABEL_ALTITUDE
            MapLabelField.SPEED -> LABEL_SPEED
        }
        dataStore.edit { preferences -> preferences[key] = !(preferences[key] ?: false) }
    }

    /** Puts the map's display options (filters, tracks, highlights, labels, overlays) back to their defaults. */
    suspend fun resetDisplay() {
        dataStore.edit { preferences ->
            listOf(MILITARY_ONLY, ALL_TRACKS, MILITARY_HIGHLIGHT, WATCH_HIGHLIGHT, LABEL_CALLSIGN, LABEL_TYPE, LABEL_ALTITUDE, LABEL_SPEED)
                .forEach { preferences.remove(it) }
            preferences.remove(ENABLED_OVERLAYS)
        }
    }

    companion object {
        private val MILITARY_ONLY = booleanPreferencesKey("map.military_only")
        private val ALL_TRACKS = booleanPreferencesKey("map.all_tracks")
        private val MILITARY_HIGHLIGHT = booleanPreferencesKey("map.military_highlight")
        private val WATCH_HIGHLIGHT = booleanPreferencesKey("map.watch_highlight")
        private val ENABLED_OVERLAYS = stringSetPreferencesKey("map.overlays.enabled")
        private val MAP_STYLE = stringPreferencesKey("map.style")
        private val RESTORE_LAST_VIEW = booleanPreferencesKey("map.restore_last_view")
        private val LAST_CAMERA = stringPreferencesKey("map.last_camera")

        private val LABEL_CALLSIGN = booleanPreferencesKey("map.label.callsign")
        private val LABEL_TYPE = booleanPreferencesKey("map.label.type")
        private val LABEL_ALTITUDE = booleanPreferencesKey("map.label.altitude")
        private val LABEL_SPEED = booleanPreferencesKey("map.label.speed")

        /**
         * The label fields stored in [preferences]. Unset fields are off, which leaves only the
         * selected aircraft labelled.
         */
        fun labelFields(preferences: Preferences): MapLabelFields = MapLabelFields(
            callsign = preferences[LABEL_CALLSIGN] ?: false,
            type = preferences[LABEL_TYPE] ?: false,
            altitude = preferences[LABEL_ALTITUDE] ?: false,
            speed = preferences[LABEL_SPEED] ?: false,
        )
    }
}
