/*
 * Runs AirportRepo against the stub server, checking that several identifiers go out as one search
 * and that a quota answer starts a cooldown which outlasts the server's limit. Each test builds a
 * fresh StubWiring and stops it afterwards.
 */
package eu.velrerio.apl.airport.core

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.server.StubWiring
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** AirportRepo against the stub server, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AirportRepoTest {
    private val stub = StubWiring()
    private val repo = AirportRepo(stub.endpoint, stub.sessions, stub.compatibility, SystemMonotonicClock())

    @After
    fun stop() = stub.stop()

    @Test
    fun searchAnswersTheAirportsOfAllIdentifiersInOneRequest() = runBlocking<Unit> {
        val answer = repo.search(listOf("FRA", "EGLL")) as AirportSearch.Answered
        // Results come back as ICAO codes in request order: FRA is answered as EDDF, EGLL as
        // itself.
        assertEquals(listOf("EDDF", "EGLL"), answer.results.map { it.airport.icao })
    }

    @Test
    fun quotaAnswerIsRateLimitedAndHoldsBackLaterSearchesUntilRetryAfter() = runBlocking<Unit> {
        StubServer.setLimit("search", 0)
        assertEquals(AirportSearch.RateLimited, repo.search(listOf("FRA")))
        // The server would answer now, but the cooldown from its Retry-After still holds.
        StubServer.setLimit("search", null)
        // With the limit cleared (null) the stub would answer, so this second RateLimited can only
        // come from the repo's own hold.
        assertEquals(AirportSearch.RateLimited, repo.search(listOf("FRA")))
    }
}
