/*
 * Checks that a route prefetched for an aircraft is stored and then emitted for it by FlightRepo,
 * built from the stub wiring's database context, endpoint, sessions and scope, plus an AccessRepo
 * and a RouteLookupGate on the system monotonic clock. The test calls prefetch, then waits on the
 * aircraft's getByHex flow for the first route that is not null. The stub is stopped after each
 * test.
 */
package eu.velrerio.apl.common.flight

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.flight.db.FlightDatabase
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** FlightRepo against the stub server, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlightRepoTest {
    private val stub = StubWiring()
    /**
     * AccessRepo gets its own store, named "access", from the stub; FlightRepo takes this instance
     * as a dependency.
     */
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val repo = FlightRepo(
        FlightDatabase(stub.context, DefaultDispatcherProvider()),
        stub.endpoint,
        stub.sessions,
        access,
        RouteLookupGate(SystemMonotonicClock()),
        stub.scope,
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun prefetchedRouteIsStoredWithItsAirportsAndEmittedForTheAircraft() = runBlocking<Unit> {
        repo.prefetch("3c6586", " DLH9AB ")
        // filterNotNull skips null values, so the wait ends only at a stored route, and
        // withTimeout fails the test after 20 seconds rather than letting it hang.
        val route = withTimeout(20_000) { repo.getByHex("3c6586").filterNotNull().first() }
        assertEquals("DLH9AB", route.callsign)
        assertEquals("EDDF", route.origin?.icaoCode)
        assertEquals("EGLL", route.destination?.icaoCode)
        // The airports' details from the lookup answer are kept beside the route.
        assertEquals(true, route.origin?.name?.isNotBlank())
    }
}
