package eu.velrerio.apl.server.compat

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.compatDataStore: DataStore<Preferences> by preferencesDataStore(name = "server_compat")

/** The preferences file of the compatibility verdict [AppCompatibility] and the planned maintenance notice [eu.velrerio.apl.server.status.PlannedMaintenanceRepo] keep. */
fun compatDataStore(context: Context): DataStore<Preferences> = context.compatDataStore
