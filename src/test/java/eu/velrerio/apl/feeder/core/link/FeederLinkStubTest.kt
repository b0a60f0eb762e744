/*
 * Links a feeder through FeederLinkRepo against the stub server and checks both the result of the
 * link call and the repo's state flow. Access is refreshed first. The state is then awaited past
 * Unknown, linked, and awaited again until it reads as Linked.
 */
package eu.velrerio.apl.feeder.core.link

import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Linking a feeder against the stub server, wired as SwitchingProvider wires FeederLinkRepo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeederLinkStubTest {
    private val stub = StubWiring()
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val repo = FeederLinkRepo(stub.scope, stub.store("feeder_link"), stub.json, stub.endpoint, stub.sessions, access)

    @After
    fun stop() = stub.stop()

    @Test
    fun linkingAConnectedFeederReadsBackAsLinked() = runBlocking<Unit> {
        val rooftop = "8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f"
        // Refreshed before the state is read; the first state past Unknown is then expected to be
        // Unlinked("free").
        access.refresh("test", repair = false)
        assertEquals(FeederLinkRepo.FeederLinkState.Unlinked("free"), withTimeout(5_000) {
            repo.state.first { it !is FeederLinkRepo.FeederLinkState.Unknown }
        })

        // link is suspending, so the call returns only once it has its result.
        val result = repo.link(rooftop)

        // The cast throws if any other LinkResult comes back, which fails the test; a null feeder
        // would fail the equality check.
        assertEquals(rooftop, (result as FeederLinkRepo.LinkResult.Linked).feeder?.feederId)
        // Awaited separately from the link result, since the state flow may update only after link
        // has returned.
        val state = withTimeout(5_000) { repo.state.first { it is FeederLinkRepo.FeederLinkState.Linked } }
        assertEquals("active", (state as FeederLinkRepo.FeederLinkState.Linked).feeder.status)
    }
}
