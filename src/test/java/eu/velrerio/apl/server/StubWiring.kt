/*
 * Builds the same server-facing object graph as ServerStubTest, as a holder that other tests
 * reuse, and starts the stub in its constructor. Field initialisers run in order, so scope, clock,
 * compatibility and network exist before init starts the stub and creates the endpoint and
 * sessions. The access repo, database, operation store and aircraft repo are lazy: they are built
 * on first use over those same instances. The companion's startStub and stopStub also work without
 * an instance, as WatchAlertTest uses them before App starts. stop cancels the shared scope and
 * then stops the stub.
 */
package eu.velrerio.apl.server

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.network.NetworkRequestBuilderProvider
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.common.serialization.SerializationModule
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.serverJson
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.deletion.DeletionStateStore
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.identity.KeystoreDeviceKeyStore
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.server.status.ServerStatusTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.io.File

/** The stub server and the server classes against it, wired as SwitchingProvider wires them (as in ServerStubTest). */
class StubWiring(world: File = File("stubs/world.json")) {
    val context = RuntimeEnvironment.getApplication()
    /**
     * Every store, repo and tracker here launches in this one scope, so stop ends them all with a
     * single cancel.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val json = SerializationModule().json()
    private val dispatchers = DefaultDispatcherProvider()
    val clock = ServerClock(SystemMonotonicClock())
    /**
     * Built before init starts the stub, since it needs only its local store.
     */
    val compatibility = AppCompatibility(scope, store("compat"), json)
    val network = NetworkStateProvider(context, scope, NetworkRequestBuilderProvider())
    val endpoint: ServerEndpoint
    val sessions: SessionManager

    init {
        // The stub starts before the settings, gate, endpoint and sessions are built.
        startStub(world)
        val settings = GeneralSettings(context, json)
        // init is not a coroutine, so the settings write runs under runBlocking and finishes
        // before the endpoint is built over those settings.
        runBlocking { settings.isOnboardingFinished.value(true) }
        val gate = ServerRequestGate(DeletionStateStore(store("deletion")))
        endpoint = ServerEndpoint(
            OkHttpClient(), serverJson(), dispatchers, clock, compatibility, DebugSettings(context),
            PrivacyAcceptance(settings), gate, ServerStatusTracker(network, SystemMonotonicClock(), scope),
        )
        // The SessionStore gets its own "session" file, separate from those of access, compat and
        // deletion.
        sessions = SessionManager(scope, SessionStore(store("session")), endpoint, KeystoreDeviceKeyStore(dispatchers), clock, gate)
    }

    /** The access state and the aircraft repository on this wiring, as SwitchingProvider builds them. */
    val access by lazy { AccessRepo(scope, store("access"), json, endpoint, sessions, clock, network) }
    /**
     * Built on first use, like the operation store and aircraft repo below it.
     */
    val aircraftDb by lazy { AircraftDatabase(context, dispatchers) }
    val operationStore by lazy { OperationStore(aircraftDb, dispatchers, serverJson()) }
    /**
     * First use here also builds access, aircraftDb and operationStore, all over this wiring's
     * endpoint, sessions and clock.
     */
    val aircraftRepo by lazy {
        AircraftRepo(
            scope, aircraftDb, endpoint, sessions, access,
            RequestCoordinator(access, SystemMonotonicClock()), OperationRunner(operationStore, clock), operationStore,
            clock, serverJson(), compatibility,
        )
    }

    /**
     * Public so tests can open further stores in this wiring's scope; each name maps to its own
     * file in filesDir.
     */
    fun store(name: String) =
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "$name.preferences_pb") }

    /** WorkManager for a plain Application: initialised once per test JVM, as the app's startup provider would. */
    fun workManager(): WorkManagerImpl {
        // WorkManager.initialize must not run twice in one process, so it runs only while no
        // instance exists yet.
        if (WorkManagerImpl.getInstance() == null) WorkManager.initialize(context, Configuration.Builder().build())
        return WorkManagerImpl.getInstance(context)
    }

    fun stop() {
        scope.cancel()
        stopStub()
    }

    companion object {
        /** The settings that point the app's outside services at the stub (one port serves them all). */
        val URL_SETTINGS = listOf("apl.server.url", "apl.map.url", "apl.feeder.url", "apl.github.url", "apl.photos.url")

        /** Starts the stub on [world] and points those settings at it; returns its base URL. */
        fun startStub(world: File = File("stubs/world.json")): String =
            StubServer.start(world).also { url -> URL_SETTINGS.forEach { System.setProperty(it, url) } }

        /**
         * Clears every setting in URL_SETTINGS, so a later startStub begins from a clean set of
         * properties.
         */
        fun stopStub() {
            StubServer.stop()
            URL_SETTINGS.forEach { System.clearProperty(it) }
        }
    }
}
