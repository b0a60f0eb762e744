/*
 * Gives the session code one preferences DataStore, named server_session, attached to the Context.
 */
package eu.velrerio.apl.server.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate keeps one DataStore instance per process for this file name.
 */
private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "server_session")

/** The preferences file of the session credentials [SessionStore] keeps. */
fun sessionDataStore(context: Context): DataStore<Preferences> = context.sessionDataStore
