/*
 * Keeps the server session in one preferences file and turns its keys back into typed values. Each
 * write is one DataStore edit, so a group of keys changes together. Reads rebuild a Session from
 * the keys that are present and drop any group that is incomplete. SessionManager reads current()
 * before each decision and writes back through these methods.
 */
package eu.velrerio.apl.server.session

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.time.Instant

/**
 * The stored server session: the tokens of this installation, a refresh that may be in flight,
 * the thumbprint of the device key it was registered with, and whether the server revoked it.
 */
class SessionStore(private val dataStore: DataStore<Preferences>) {

    /**
     * The tokens as the server issued them, with expiries stored as epoch milliseconds. read()
     * builds one only when all five of its keys are stored.
     */
    data class Credentials(
        val installationId: String,
        val accessToken: String,
        val accessExpiresAt: Instant,
        val refreshToken: String,
        val refreshExpiresAt: Instant,
    )

    /** A refresh that was sent; it is repeated with the same operation id until it is answered. */
    data class PendingRefresh(
        val operationId: String,
        val refreshToken: String,
        val startedAt: Instant,
    )

    /**
     * A snapshot of the file. credentials and pendingRefresh are null when their key groups are
     * incomplete, and revoked is false when its key is absent.
     */
    data class Session(
        val credentials: Credentials?,
        val keyThumbprint: String?,
        val pendingRefresh: PendingRefresh?,
        val revoked: Boolean,
    )

    /**
     * Emits a new Session each time the file changes; SessionManager derives currentAccessToken
     * from it.
     */
    val session: Flow<Session> = dataStore.data.map { preferences -> read(preferences) }

    /**
     * Reads the stored snapshot once, suspending until the file is loaded.
     */
    suspend fun current(): Session = session.first()

    /** Stores new credentials for the key [keyThumbprint]; clears a pending refresh and a revocation. */
    suspend fun storeCredentials(credentials: Credentials, keyThumbprint: String) {
        // The pending refresh must be cleared here. While one is pending, SessionManager does not
        // hand out the stored access token and would send the old refresh token again.
        dataStore.edit { preferences ->
            preferences[INSTALLATION_ID] = credentials.installationId
            preferences[ACCESS_TOKEN] = credentials.accessToken
            preferences[ACCESS_EXPIRES_AT] = credentials.accessExpiresAt.toEpochMilli()
            preferences[REFRESH_TOKEN] = credentials.refreshToken
            preferences[REFRESH_EXPIRES_AT] = credentials.refreshExpiresAt.toEpochMilli()
            preferences[KEY_THUMBPRINT] = keyThumbprint
            preferences.remove(PENDING_OPERATION_ID)
            preferences.remove(PENDING_REFRESH_TOKEN)
            preferences.remove(PENDING_STARTED_AT)
            // If this key stayed, SessionManager would still throw SessionRevokedException despite
            // the new tokens.
            preferences.remove(REVOKED)
        }
    }

    /**
     * Called before the refresh request goes out, so after a process death the same operation id
     * and refresh token are sent again. The credentials are left as they are.
     */
    suspend fun storePendingRefresh(pending: PendingRefresh) {
        dataStore.edit { preferences ->
            preferences[PENDING_OPERATION_ID] = pending.operationId
            preferences[PENDING_REFRESH_TOKEN] = pending.refreshToken
            preferences[PENDING_STARTED_AT] = pending.startedAt.toEpochMilli()
        }
    }

    /**
     * Drops only the pending keys and keeps the credentials; SessionManager registers anew right
     * after calling this.
     */
    suspend fun clearPendingRefresh() {
        dataStore.edit { preferences ->
            preferences.remove(PENDING_OPERATION_ID)
            preferences.remove(PENDING_REFRESH_TOKEN)
            preferences.remove(PENDING_STARTED_AT)
        }
    }

    /** Marks the installation revoked and forgets its credentials and a pending refresh. */
    suspend fun markRevoked() {
        // Also removes all five credential keys, so read() yields null credentials. The key
        // thumbprint stays stored.
        dataStore.edit { preferences ->
            preferences[REVOKED] = true
            preferences.remove(INSTALLATION_ID)
            preferences.remove(ACCESS_TOKEN)
            preferences.remove(ACCESS_EXPIRES_AT)
            preferences.remove(REFRESH_TOKEN)
            preferences.remove(REFRESH_EXPIRES_AT)
            preferences.remove(PENDING_OPERATION_ID)
            preferences.remove(PENDING_REFRESH_TOKEN)
            preferences.remove(PENDING_STARTED_AT)
        }
    }

    /** Forgets everything: the next session registers a new installation. */
    suspend fun clear() {
        // Removes every key in this file, the revocation flag included, so the next ensureSession
        // finds no credentials and registers.
        dataStore.edit { preferences -> preferences.clear() }
    }

    /**
     * Each group is all or nothing. For example, a file holding four of the five credential keys
     * reads as having no session, and SessionManager then registers again.
     */
    private fun read(preferences: Preferences): Session {
        val installationId = preferences[INSTALLATION_ID]
        val accessToken = preferences[ACCESS_TOKEN]
        val accessExpiresAt = preferences[ACCESS_EXPIRES_AT]
        val refreshToken = preferences[REFRESH_TOKEN]
        val refreshExpiresAt = preferences[REFRESH_EXPIRES_AT]
        // All five keys or no credentials.
        val credentials = if (
            installationId != null && accessToken != null && accessExpiresAt != null &&
            refreshToken != null && refreshExpiresAt != null
        ) {
            Credentials(
                installationId,
                accessToken,
                Instant.ofEpochMilli(accessExpiresAt),
                refreshToken,
                Instant.ofEpochMilli(refreshExpiresAt),
            )
        } else {
            null
        }
        val pendingOperationId = preferences[PENDING_OPERATION_ID]
        val pendingRefreshToken = preferences[PENDING_REFRESH_TOKEN]
        val pendingStartedAt = preferences[PENDING_STARTED_AT]
        val pendingRefresh = if (pendingOperationId != null && pendingRefreshToken != null && pendingStartedAt != null) {
            PendingRefresh(pendingOperationId, pendingRefreshToken, Instant.ofEpochMilli(pendingStartedAt))
        } else {
            null
        }
        return Session(credentials, preferences[KEY_THUMBPRINT], pendingRefresh, preferences[REVOKED] ?: false)
    }

    /**
     * These strings are the names on disk; renaming one makes its stored value read as absent.
     */
    companion object {
        val INSTALLATION_ID = stringPreferencesKey("session.installation_id")
        val ACCESS_TOKEN = stringPreferencesKey("session.access_token")
        val ACCESS_EXPIRES_AT = longPreferencesKey("session.access_expires_at")
        val REFRESH_TOKEN = stringPreferencesKey("session.refresh_token")
        val REFRESH_EXPIRES_AT = longPreferencesKey("session.refresh_expires_at")
        val PENDING_OPERATION_ID = stringPreferencesKey("session.pending.operation_id")
        val PENDING_REFRESH_TOKEN = stringPreferencesKey("session.pending.refresh_token")
        val PENDING_STARTED_AT = longPreferencesKey("session.pending.started_at")
        val KEY_THUMBPRINT = stringPreferencesKey("session.key_thumbprint")
        val REVOKED = booleanPreferencesKey("session.revoked")
    }
}
