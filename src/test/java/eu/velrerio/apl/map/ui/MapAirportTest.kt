package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** An airport tapped in the selected aircraft's route opens its sheet with its flights (Pro; a tall screen shows them). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MapAirportTest : ScreenDriver() {

    @Test
    fun routeAirportShowsFlights() {
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        startTabs()
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        MapSheetActionsTest.selectByTap(this)
        waitForText("FRA")
        click("FRA")
        waitForText("Frankfurt am Main")
        // The stub's flights of EDDF: BAW907 arrives from Heathrow.
        waitForText("BAW907")
    }
}
