package eu.velrerio.apl.server.session

import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.RefreshRequest
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.ServerEndpointChallenge
import eu.velrerio.apl.server.api.ChallengeResponse
import eu.velrerio.apl.server.api.TokenRequest
import eu.velrerio.apl.server.api.TokenResponse
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.identity.KeystoreDeviceKeyStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.Duration
import java.time.Instant
import java.util.UUID

/**
 * The server session of this installation. A new installation registers by signing a server
 * challenge with the device key (`v1/session/challenge`, then `v1/session/token`); later the
 * refresh token, signed the same way, buys new tokens (`v1/session/refresh`). A refresh is stored
 * before it is sent and repeated with the same operation id until answered.
 */
class SessionManager(
    private val appScope: CoroutineScope,
    private val store: SessionStore,
    private val endpoint: ServerEndpoint,
    private val deviceKeys: KeystoreDeviceKeyStore,
    private val serverClock: ServerClock,
    @Suppress("unused") private val requestGate: ServerRequestGate,
) {

    /** What an authenticated block gets: the installation ([slot]) and its Authorization header value. */
    data class Auth(val slot: String, val authorization: String)

    private val lock = Mutex()

    private val _state = MutableStateFlow<SessionState>(SessionState.Unknown)
    val state: StateFlow<SessionState> = _state.asStateFlow()

    /** The stored access token, null without one or once revoked. */
    val currentAccessToken: StateFlow<String?> = store.session
        .map { session -> session.credentials?.accessToken?.takeIf { !session.revoked } }
        .stateIn(appScope, SharingStarted.Eagerly, null)

    init {
        appScope.launch { publishStoredState() }
    }

    /** Publishes the state that the stored session and the device key give. */
    suspend fun publishStoredState() {
        val session = store.current()
        val key = deviceKeys.existing()
        _state.value = when {
            session.revoked -> SessionState.Revoked
            session.credentials == null -> SessionState.NoSession
            key == null || key.thumbprint != session.keyThumbprint -> SessionState.KeyLost
            else -> SessionState.Active(session.credentials.installationId)
        }
    }

    suspend fun storedInstallationId(): String? = store.current().credentials?.installationId

    /** Returns a usable access token, refreshing or registering as needed. */
    suspend fun ensureSession(): String = lock.withLock { ensureSessionLocked(forceRefresh = false) }

    /** Buys new tokens now, even if the access token is still valid. */
    suspend fun refreshNow() {
        lock.withLock { ensureSessionLocked(forceRefresh = true) }
    }

    /** Runs [block] with the access token; an expired token (401) is refreshed once and retried. */
    suspend fun <T> authed(block: suspend (token: String) -> T): T {
        val token = ensureSession()
        return try {
            block(token)
        } catch (e: ServerApiException) {
            when {
                e.status == 401 -> {
                    log(TAG, INFO) { "authed(): access token refused, refreshing" }
                    refreshNow()
                    block(ensureSession())
                }

                e.status == 403 && e.code == CODE_REVOKED -> {
                    noteRevoked()
                    throw SessionRevokedException()
                }

                else -> throw e
            }
        }
    }

    /** Like [authed], with the installation id and the Authorization header value. */
    suspend fun <T> authedAs(block: suspend (auth: Auth) -> T): T = authed { token ->
        val installationId = storedInstallationId() ?: throw IllegalStateException("No installation")
        block(Auth(installationId, ServerEndpoint.bearer(token)))
    }

    /** The server revoked this installation. */
    suspend fun noteRevoked() {
        log(TAG, WARN) { "The server revoked this installation" }
        store.markRevoked()
        _state.value = SessionState.Revoked
    }

    /** Forgets the installation and the device key; the next session is a new installation. */
    suspend fun resetIdentity() = lock.withLock {
        log(TAG, INFO) { "resetIdentity()" }
        store.clear()
        deviceKeys.delete()
        _state.value = SessionState.NoSession
    }

    private suspend fun ensureSessionLocked(forceRefresh: Boolean): String {
        val session = store.current()
        if (session.revoked) {
            _state.value = SessionState.Revoked
            throw SessionRevokedException()
        }
        val key = deviceKeys.existing()
        val credentials = session.credentials
        if (credentials == null || key == null || key.thumbprint != session.keyThumbprint) {
            if (credentials != null) {
                log(TAG, WARN) { "The device key of installation ${credentials.installationId} is gone" }
                _state.value = SessionState.KeyLost
            }
            return register()
        }
        val now = serverClock.now()
        if (!forceRefresh && session.pendingRefresh == null &&
            credentials.accessExpiresAt.isAfter(now.plus(EXPIRY_MARGIN))
        ) {
            _state.value = SessionState.Active(credentials.installationId)
            return credentials.accessToken
        }
        if (session.pendingRefresh == null && !credentials.refreshExpiresAt.isAfter(now)) {
            log(TAG, INFO) { "The refresh token expired, registering again" }
            return register()
        }
        return refresh(credentials, key, session.pendingRefresh)
    }

    private suspend fun refresh(
        credentials: SessionStore.Credentials,
        key: KeystoreDeviceKeyStore.DeviceKey,
        pending: SessionStore.PendingRefresh?,
    ): String {
        val refreshToken = pending?.refreshToken ?: credentials.refreshToken
        val operationId = pending?.operationId ?: UUID.randomUUID().toString()
        if (pending == null) {
            store.storePendingRefresh(SessionStore.PendingRefresh(operationId, refreshToken, serverClock.now()))
        }
        val timestamp = serverClock.now().toEpochMilli()
        val request = RefreshRequest(
            refreshToken = refreshToken,
            operationId = operationId,
            timestamp = timestamp,
            signature = key.sign(refreshMessage(refreshToken, operationId, timestamp)),
        )
        val response = try {
            endpoint.call { endpoint.api.refresh(request) }
        } catch (e: ServerApiException) {
            when {
                e.status == 403 && e.code == CODE_REVOKED -> {
                    noteRevoked()
                    throw SessionRevokedException()
                }

                e.status == 401 || e.status == 403 -> {
                    // The refresh token is no longer accepted: this installation starts over.
                    log(TAG, WARN) { "Refresh refused (${e.code}), registering again" }
                    store.clearPendingRefresh()
                    return register()
                }

                else -> throw e
            }
        }
        return accept(response, key)
    }

    private suspend fun register(): String {
        val key = deviceKeys.getOrCreate()
        val challenge = endpoint.call { ServerEndpointChallenge(endpoint).invoke(this) } as ChallengeResponse
        val request = TokenRequest(
            challenge = challenge.challenge,
            publicKey = key.publicKeyBase64,
            signature = key.sign(challenge.challenge),
        )
        val response = endpoint.call { endpoint.api.token(request) }
        log(TAG, INFO) { "Registered installation ${response.installationId}" }
        return accept(response, key)
    }

    private suspend fun accept(response: TokenResponse, key: KeystoreDeviceKeyStore.DeviceKey): String {
        val credentials = SessionStore.Credentials(
            installationId = response.installationId,
            accessToken = response.accessToken,
            accessExpiresAt = Instant.ofEpochMilli(response.accessExpiresAt),
            refreshToken = response.refreshToken,
            refreshExpiresAt = Instant.ofEpochMilli(response.refreshExpiresAt),
        )
        store.storeCredentials(credentials, key.thumbprint)
        _state.value = SessionState.Active(credentials.installationId)
        return credentials.accessToken
    }

    companion object {
        private val TAG = logTag("Server", "Session")

        private const val CODE_REVOKED = "installation_revoked"

        /** An access token this close to its expiry is refreshed first. */
        private val EXPIRY_MARGIN: Duration = Duration.ofSeconds(60)

        /** What a refresh signs: the three request fields, one per line. */
        fun refreshMessage(refreshToken: String, operationId: String, timestamp: Long): String =
            "$refreshToken\n$operationId\n$timestamp"
    }
}
