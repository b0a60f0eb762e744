/*
 * Opens the feeder register screen through ScreenDriver and checks what its detection reports. One
 * test runs with the stub's receiver ROOFTOP online, the other with it switched offline.
 */
package eu.velrerio.apl.upgrade.ui

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The register screen's body: what the detection on this network found. */
@RunWith(RobolectricTestRunner::class)
class FeederRegisterTest : ScreenDriver() {

    @Test
    fun detectedFeederIsCandidate() {
        startTabs()
        // Navigates straight to the register screen after the tabs start.
        activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgradeFeeder.INSTANCE))
        // The stub's one online receiver, at the address the feed service saw.
        val texts = waitForText(ROOFTOP)
        assertTrue(texts.toString(), "127.0.0.1" in texts)
    }

    @Test
    fun nothingDetectedSaysSo() {
        // Switched off before the tabs start, so the screen's detection already sees no receiver.
        StubServer.setFeederOnline(ROOFTOP, false)
        try {
            startTabs()
            activity.navigationController.navigate(NavEvent.GoTo(DestinationUpgradeFeeder.INSTANCE))
            val texts = waitForText("No local feeder found.")
            assertTrue(texts.toString(), texts.none { ROOFTOP in it })
        } finally {
            StubServer.setFeederOnline(ROOFTOP, true)
        }
    }

    private companion object {
        /**
         * The stub receiver's id; the tests find it in, or miss it from, the screen's texts.
         */
        const val ROOFTOP = "8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f"
    }
}
