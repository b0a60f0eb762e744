/*
 * Builds an AircraftRepo by hand from StubWiring's scope, endpoint, sessions, clock and
 * compatibility, with its own AccessRepo, database and operation store, and wraps it in a
 * MapAircraftProvider. Each test sets the viewport, and optionally a selection, then waits for a
 * frame from the provider's frames flow.
 */
package eu.velrerio.apl.map.core

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.request.OperationRunner
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.serverJson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** MapAircraftProvider against the stub server, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapAircraftProviderTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own stub and repositories,
     * which stop tears down again.
     */
    private val stub = StubWiring()
    private val dispatchers = DefaultDispatcherProvider()
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val database = AircraftDatabase(stub.context, dispatchers)
    /**
     * This one store goes to both OperationRunner and the repo, so both see the same operations.
     */
    private val operationStore = OperationStore(database, dispatchers, serverJson())
    private val repo = AircraftRepo(
        stub.scope,
        database,
        stub.endpoint,
        stub.sessions,
        access,
        RequestCoordinator(access, SystemMonotonicClock()),
        OperationRunner(operationStore, stub.clock),
        operationStore,
        stub.clock,
        serverJson(),
        stub.compatibility,
    )
    private val provider = MapAircraftProvider(repo = repo, serverClock = stub.clock, dispatcherProvider = dispatchers)

    @After
    fun stop() = stub.stop()

    @Test
    fun liveFrameHoldsTheAircraftInTheViewedArea() = runBlocking<Unit> {
        // Around Frankfurt: the world's aircraft there are drawn, the one over Antwerp is not.
        provider.viewport.value = MapViewport(south = 49.8, north = 50.8, west = 7.8, east = 9.0, zoom = 8.0)
        val frame = withTimeout(30_000) { provider.frames.first() }
        val hexes = frame.traffic.map { it.hex.lowercase() }
        assertTrue(hexes.toString(), "3c6586" in hexes)
        assertFalse(hexes.toString(), "400a1b" in hexes)
        assertTrue(provider.state.value is AircraftRepo.MapViewingState.Snapshot)
    }

    @Test
    fun selectedTrailIsAskedForFromItsNewestPoint() = runBlocking<Unit> {
        provider.viewport.value = MapViewport(south = 49.8, north = 50.8, west = 7.8, east = 9.0, zoom = 8.0)
        provider.selection.value = MapAircraftProvider.Selection("3c6586", 1L)
        // The first answer brings the day's trail; the next is asked for from its newest point on.
        val frame = withTimeout(60_000) { provider.frames.first { (provider.latest?.trailSince ?: 0L) > 0L } }
        val trail = frame.selectedTrail.single()
        // The latest answer, asked for from the newest point on, holds fewer than five points. The
        // frame's trail must still start at least 23 h back (82,800,000 ms), so the earlier points
        // stay in the drawn trail.
        assertTrue(provider.latest!!.trail!!.size < 5)
        assertTrue(trail.first().observedAt <= System.currentTimeMillis() - 23 * 3_600_000L)
    }
}
