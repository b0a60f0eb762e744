/*
 * Keeps one FeederServerState in its own preferences DataStore under the key
 * "feeder.server.state", serialized with the given Json, with a default-constructed state passed
 * as the default. Each read goes through the value's flow: state is for observers, current takes
 * one snapshot, and update and wipe write through the same value.
 */
package eu.velrerio.apl.feeder.core.server

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import eu.velrerio.apl.common.datastore.DataStoreValue
import eu.velrerio.apl.common.datastore.createValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * The delegate gives one DataStore per process for this file name, so each store instance shares
 * it.
 */
private val Context.feederServerDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_feeder_server")

/**
 * Persists the [FeederServerState] in its own DataStore file `settings_feeder_server`.
 */
class FeederServerStore(
    context: Context,
    json: Json,
) {

    private val value: DataStoreValue<FeederServerState> = context.feederServerDataStore.createValue(
        "feeder.server.state",
        FeederServerState(),
        json,
    )

    // distinctUntilChanged compares states by equality, so a write that yields an equal state
    // emits nothing here.
    val state: Flow<FeederServerState> = value.flow.distinctUntilChanged()

    // first suspends until the flow emits once, then stops collecting.
    suspend fun current(): FeederServerState = value.flow.first()

    // Returns the state after the transform, taken from the `new` side of update's result.
    suspend fun update(transform: (FeederServerState) -> FeederServerState): FeederServerState =
        value.update(transform).new

    // Resets the stored state to its default.
    suspend fun wipe() {
        value.update { FeederServerState() }
    }
}
