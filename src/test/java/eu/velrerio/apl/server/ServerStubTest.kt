/*
 * Runs the server client classes end to end against the in-process stub server. It covers
 * searching and uploading a watch, renewing and revoking a session, turning a quota answer into an
 * error, and the app-version gate. Each test first calls start, which launches the stub on a world
 * file, puts its URL in the apl.server.url system property and only then builds the endpoint and
 * session manager. The compatibility and session stores already exist at that point, built as
 * fields on DataStore files that share one coroutine scope. After each test, stop cancels that
 * scope, halts the stub and clears the property.
 */
package eu.velrerio.apl.server

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.network.NetworkRequestBuilderProvider
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.common.serialization.SerializationModule
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.server.api.SearchBatchRequest
import eu.velrerio.apl.server.api.SearchTerm
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.ServerEndpoint.Companion.bearer
import eu.velrerio.apl.server.api.WatchUpsertRequest
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.server.api.serverJson
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.deletion.DeletionStateStore
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.identity.KeystoreDeviceKeyStore
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import eu.velrerio.apl.server.session.SessionState
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import eu.velrerio.apl.server.status.ServerStatusTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StubServer
import java.io.File
import java.time.Instant

/** The server classes against the stub server, wired as SwitchingProvider wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerStubTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope that the DataStores,
     * AppCompatibility and SessionManager all run in; stop cancels it as a whole.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = SerializationModule().json()
    private val dispatchers = DefaultDispatcherProvider()
    /**
     * One ServerClock instance is shared by the endpoint, the session manager and the
     * compatibility check.
     */
    private val clock = ServerClock(SystemMonotonicClock())
    /**
     * Kept as a field because the restart test builds a second AppCompatibility and a
     * PlannedMaintenanceRepo over this same store.
     */
    private val compatStore = store("compat")
    private val compatibility = AppCompatibility(scope, compatStore, json)
    private val sessionStore = SessionStore(store("session"))
    /**
     * Set only in start, once the stub's URL is in the system property, so no test may touch them
     * before calling start.
     */
    private lateinit var endpoint: ServerEndpoint
    private lateinit var sessions: SessionManager

    /**
     * Each name gets its own file, <name>.preferences_pb, in the application's files directory.
     */
    private fun store(name: String) =
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "$name.preferences_pb") }

    /**
     * The default world is a path relative to the working directory. The URL property is set
     * first, before anything that talks to the server is built, and PrivacyAcceptance is built
     * over settings whose onboarding is marked finished.
     */
    private fun start(world: File = File("stubs/world.json")) = runBlocking<Unit> {
        System.setProperty("apl.server.url", StubServer.start(world))
        val settings = GeneralSettings(context, json).also { it.isOnboardingFinished.value(true) }
        val gate = ServerRequestGate(DeletionStateStore(store("deletion")))
        val network = NetworkStateProvider(context, scope, NetworkRequestBuilderProvider())
        endpoint = ServerEndpoint(
            OkHttpClient(), serverJson(), dispatchers, clock, compatibility, DebugSettings(context),
            PrivacyAcceptance(settings), gate, ServerStatusTracker(network, SystemMonotonicClock(), scope),
        )
        sessions = SessionManager(scope, sessionStore, endpoint, KeystoreDeviceKeyStore(dispatchers), clock, gate)
    }

    /**
     * Sends a one-term batch whose operation id is "op-" plus the text, so searching "DLH9AB"
     * sends "op-DLH9AB".
     */
    private suspend fun search(text: String) = sessions.authed { token ->
        endpoint.call { endpoint.api.search(bearer(token), SearchBatchRequest("op-$text", listOf(SearchTerm(text)))) }
    }

    @After
    fun stop() {
        // Cancelling the scope comes before stopping the stub, so the stores and session work end
        // first, and the property is cleared last for the next test.
        scope.cancel()
        StubServer.stop()
        System.clearProperty("apl.server.url")
    }

    @Test
    fun searchAndWatchUploadReachTheStub() = runBlocking<Unit> {
        start()
        // The stub's world resolves the callsign DLH9AB to exactly one aircraft, 3c6586.
        assertEquals(listOf("3c6586"), search("DLH9AB").aircraft.map { it.id })
        val saved = sessions.authed { token ->
            endpoint.call {
                // successOrThrow runs inside the call block on the raw response, and the response
                // is then returned, so its code and body stay available.
                endpoint.api.upsertWatch(bearer(token), "local-1", WatchUpsertRequest(type = "squawk", value = "7700", revision = 1))
                    .also(endpoint::successOrThrow)
            }
        }
        // The stub answers a new watch with 201 and echoes the local id "local-1" in the returned
        // watch.
        assertEquals(201, saved.code())
        assertEquals("local-1", saved.body()!!.watch.localId)
    }

    @Test
    fun sessionIsRenewedWhenExpiredOrRefusedAndEndsWhenRevoked() = runBlocking<Unit> {
        start()
        val first = sessions.ensureSession()
        val registered = sessionStore.current()
        // The key thumbprint is passed back with each edited credential so the store keeps them
        // bound to the same device key.
        val thumbprint = registered.keyThumbprint!!
        // An access token past its expiry is renewed before use, for the same installation.
        sessionStore.storeCredentials(registered.credentials!!.copy(accessExpiresAt = Instant.EPOCH), thumbprint)
        // Setting the expiry to Instant.EPOCH puts the token far in the past.
        assertNotEquals(first, sessions.ensureSession())
        // A token the server refuses (401) is renewed and the request repeated.
        sessionStore.storeCredentials(sessionStore.current().credentials!!.copy(accessToken = "refused"), thumbprint)
        search("BAW907")
        // The installation id is unchanged after both renewals, so neither renewal registered a
        // new installation.
        assertEquals(registered.credentials!!.installationId, sessionStore.current().credentials!!.installationId)
        assertEquals(SessionState.Active(registered.credentials!!.installationId), sessions.state.value)

        StubServer.revoke()
        // After revoke the search fails, the state becomes Revoked and the stored credentials are
        // cleared.
        assertThrows(SessionRevokedException::class.java) { runBlocking { search("BAW907") } }
        assertEquals(SessionState.Revoked, sessions.state.value)
        assertEquals(null, sessionStore.current().credentials)
        // Once revoked, no new session is sought.
        assertThrows(SessionRevokedException::class.java) { runBlocking { sessions.ensureSession() } }
    }

    @Test
    fun quotaAnswerBecomesRetryableErrorWithRetryAfter() = runBlocking<Unit> {
        start()
        // A search limit of 0 puts the very first search over quota.
        StubServer.setLimit("search", 0)
        val e = assertThrows(ServerApiException::class.java) { runBlocking { search("DLH9AB") } }
        // Pairing status and code lets one assertion show both values when it fails.
        assertEquals(429 to "quota_exceeded", e.status to e.code)
        assertTrue(e.retryAfter.seconds > 0)
        assertTrue(e.isRetryableSameRequest)
    }

    @Test
    fun serverMinimumAboveThisBuildRequiresUpdateAcrossRestart() = runBlocking<Unit> {
        val world = File(context.filesDir, "world.json")
        // The world file holds only a meta block whose minimum supported version is one above this
        // build's version code.
        world.writeText("""{"meta": {"minSupportedAppVersion": ${BuildConfigWrap.VERSION_CODE + 1}}}""")
        start(world)
        // Built here, not as a field, because it needs the endpoint that start creates.
        val check = AppCompatibilityCheck(scope, endpoint, compatibility, clock, PlannedMaintenanceRepo(compatStore, json, clock))
        assertTrue(check.check(force = true))
        assertEquals(CompatState.UpdateRequired, compatibility.state.value)
        // The "checking" indicator goes off once the first check has settled.
        withTimeout(5_000) { check.checking.first { !it } }
        // The verdict is stored for this build, so the next start begins gated.
        val restarted = AppCompatibility(scope, compatStore, json).also { it.awaitLoaded() }
        assertEquals(CompatState.UpdateRequired, restarted.state.value)
    }
}
