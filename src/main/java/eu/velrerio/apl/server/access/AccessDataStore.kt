package eu.velrerio.apl.server.access

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.accessDataStore: DataStore<Preferences> by preferencesDataStore(name = "server_access")

/** The preferences file of the access state [AccessRepo] keeps. */
fun accessDataStore(context: Context): DataStore<Preferences> = context.accessDataStore
