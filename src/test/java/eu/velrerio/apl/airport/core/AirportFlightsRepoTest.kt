/*
 * Builds by hand the access repo, aircraft database, operation store, request coordinator and
 * aircraft repo around one StubWiring, so the repo under test shares the stub's endpoint and
 * sessions with the aircraft repo it fills. The single test walks one evaluation: a first load,
 * the next page of its arrivals, and then a load refused once the stub's search limit is zero. The
 * stub is stopped after each test.
 */
package eu.velrerio.apl.airport.core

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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** AirportFlightsRepo against the stub server, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AirportFlightsRepoTest {
    private val stub = StubWiring()
    private val monotonic = SystemMonotonicClock()
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val database = AircraftDatabase(stub.context, DefaultDispatcherProvider())
    private val operations = OperationStore(database, DefaultDispatcherProvider(), serverJson())
    /**
     * The same coordinator goes to both the aircraft repo and the repo under test, and the same
     * monotonic clock to both the coordinator and that repo.
     */
    private val coordinator = RequestCoordinator(access, monotonic)
    private val aircraft = AircraftRepo(stub.scope, database, stub.endpoint, stub.sessions, access, coordinator,
        OperationRunner(operations, stub.clock), operations, stub.clock, serverJson(), stub.compatibility)
    private val repo = AirportFlightsRepo(stub.endpoint, stub.sessions, coordinator, access, aircraft, monotonic)

    @After
    fun stop() = stub.stop()

    @Test
    fun airportFlightsArePagedAndRateLimited() = runBlocking<Unit> {
        // The cast fails the test unless the first load is answered.
        val first = (repo.send(AirportFlightsOperation.load("FRA")) {} as AirportFlightsResult.Answered).response
        val arrivals = first.groups.single { it.direction == "arrival" }
        assertEquals(2, arrivals.total)
        // Entries are keyed as direction/hex: here one departure, then the first of the two
        // arrivals.
        assertEquals(listOf("departure/3c6586", "arrival/400a1b"), first.entries.map { it.key })
        // The answered aircraft are cached.
        assertNotNull(aircraft.findByHex("400a1b"))

        // The page is built from the first answer's evaluation id, the arrival direction and that
        // group's next cursor. Each !! fails the test if the first answer lacks the value.
        val page = repo.pageOperation(first.evaluationId!!, "arrival", arrivals.next!!)
        val second = (repo.send(page) {} as AirportFlightsResult.Answered).response
        // Paging keeps the evaluation, returns the one arrival left of the total of 2, and leaves
        // no further cursor.
        assertEquals(first.evaluationId, second.evaluationId)
        assertEquals(listOf("arrival/4b1805"), second.entries.map { it.key })
        assertEquals(null, second.groups.single().next)

        // With the limit at zero, a load of another identifier yields AllowanceExhausted instead
        // of an answer.
        StubServer.setLimit("search", 0)
        assertEquals(AirportFlightsResult.AllowanceExhausted, repo.send(AirportFlightsOperation.load("EDDF")) {})
    }
}
