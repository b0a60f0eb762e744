package eu.velrerio.apl.ar.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.arSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_ar")

/** The AR view's preferences, in their own DataStore file `settings_ar`. */
class ArSettings(
    context: Context,
) {
    private val dataStore = context.arSettingsDataStore

    /** How far out (nautical miles) aircraft are shown; the access limit may cap it further. */
    val displayRangeNm: Flow<Int> = dataStore.data.map { preferences ->
        (preferences[DISPLAY_RANGE_NM] ?: DEFAULT_RANGE_NM).coerceIn(MIN_RANGE_NM, MAX_RANGE_NM)
    }

    /** Stores [rangeNm], kept within [MIN_RANGE_NM]..[MAX_RANGE_NM]. */
    suspend fun setDisplayRangeNm(rangeNm: Int) {
        dataStore.edit { preferences -> preferences[DISPLAY_RANGE_NM] = rangeNm.coerceIn(MIN_RANGE_NM, MAX_RANGE_NM) }
    }

    companion object {
        private val DISPLAY_RANGE_NM = intPreferencesKey("ar.display_range_nm")
        const val DEFAULT_RANGE_NM = 25
        const val MIN_RANGE_NM = 1
        const val MAX_RANGE_NM = 100
    }
}
