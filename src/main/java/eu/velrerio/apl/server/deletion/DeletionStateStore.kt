package eu.velrerio.apl.server.deletion

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * DataStore-backed persistence for [DeletionState], the account-deletion lifecycle.
 */
class DeletionStateStore(private val dataStore: DataStore<Preferences>) {

    /** Current deletion state, mapped from the stored preference value. */
    val state: Flow<DeletionState> = dataStore.data
        .map { preferences -> preferences[Keys.STATE].toDeletionState() }
        .distinctUntilChanged()

    /** The stored state as it is read each time, without dropping repeats. */
    fun stateNow(): Flow<DeletionState> = dataStore.data.map { preferences -> preferences[Keys.STATE].toDeletionState() }

    /** Persists a transition. */
    suspend fun set(newState: DeletionState) {
        // Rewriting the current state emits nothing to collectors of state, because of
        // distinctUntilChanged.
        dataStore.edit { preferences -> preferences[Keys.STATE] = newState.toStoredValue() }
    }

    internal object Keys {
        /**
         * The key name is what is persisted on disk. Renaming it leaves stored values unread, so
         * the next read sees no value.
         */
        val STATE = stringPreferencesKey("deletion.state")
    }
}
