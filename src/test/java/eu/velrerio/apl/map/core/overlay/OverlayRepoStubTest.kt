/*
 * Wires an OverlayRepo from StubWiring parts, with an AccessRepo and a FeederLinkRepo that share
 * the stub's sessions and endpoint. The test marks the stub's subscription active, refreshes
 * access, waits for a state with a catalog, and checks the first overlay's access, frame age and
 * tile path.
 */
package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** The overlay catalog read from the stub server, wired as SwitchingProvider wires OverlayRepo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OverlayRepoStubTest {
    private val stub = StubWiring()
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val feederLink = FeederLinkRepo(stub.scope, stub.store("feeder_link"), stub.json, stub.endpoint, stub.sessions, access)
    private val repo = OverlayRepo(
        stub.scope, DefaultDispatcherProvider(), SystemMonotonicClock(), access, feederLink, stub.compatibility,
        stub.sessions, stub.endpoint, MapSettings(stub.context, stub.json), OverlayRefreshSignal(),
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun catalogCarriesTheCurrentOverlayFrame() = runBlocking<Unit> {
        StubServer.setSubscription("active")
        // The subscription is set before this refresh so that the access state fetched here
        // carries it.
        access.refresh("test", repair = false)

        val state = withTimeout(10_000) { repo.state.first { it.catalog != null } }

        val frameMs = 600_000L
        val overlay = state.catalog!!.overlays.first()
        val frame = overlay.frame!!
        assertTrue(state.offered)
        assertEquals(null, state.block)
        assertEquals("allowed", overlay.access)
        // The frame's age must lie in 0 until 1,200,000 ms, which is two frames of 600,000 ms. A
        // frame time ahead of the device clock gives a negative age and fails as well.
        assertTrue(System.currentTimeMillis() - frame.time in 0 until frameMs * 2)
        // The template fixes the overlay id and the frame id in the path and keeps the {z}, {x}
        // and {y} placeholders.
        assertEquals("/v1/overlays/${overlay.id}/${frame.id}/{z}/{x}/{y}.png", overlay.tiles)
    }
}
