package eu.velrerio.apl.server.deletion

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.deletionDataStore: DataStore<Preferences> by preferencesDataStore(name = "server_deletion")

/** The preferences file of the installation deletion state [DeletionStateStore] keeps. */
fun deletionDataStore(context: Context): DataStore<Preferences> = context.deletionDataStore
