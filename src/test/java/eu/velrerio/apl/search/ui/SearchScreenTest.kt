package eu.velrerio.apl.search.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import stubs.StubServer

/** The search tab through MainActivity: a hex the stub world knows is found and shown by its callsign, type and squawk, and so is a callsign; an airport code finds its airport, whose sheet lists its flights; an empty field searches nothing. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : ScreenDriver() {

    @Test
    fun searchForAHexShowsItsCallsign() {
        startTabs()
        click("Search")
        waitForText("Nearby")
        assertFalse(texts().any { "DLH9AB" in it })
        enterText("3c6586")
        imeAction()
        // Its row: the type, then the squawk code beside its label.
        assertTrue(waitForText("DLH9AB").containsAll(listOf("A320", "1000")))
    }

    @Test
    fun searchForACallsignShowsItsAircraft() {
        startTabs()
        click("Search")
        waitForText("Nearby")
        enterText("BAW907")
        imeAction()
        // Its row in the grid: the type, then the squawk code.
        assertTrue(waitForText("4521").containsAll(listOf("A320")))
    }

    @Test
    fun emptySearchDoesNothing() {
        startTabs()
        click("Search")
        waitForText("Nearby")
        imeAction()
        repeat(30) { Thread.sleep(20); idle(30) }
        assertFalse(texts().any { "aircraft found" in it })
        waitForText("Search aircraft by callsign")
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun searchForAnAirportCodeShowsTheAirport() {
        // Flight lists are Pro with a linked feeder; a tall screen shows them.
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        startTabs()
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        click("Search")
        enterText("EGLL")
        imeAction()
        waitForText("London Heathrow")
        // A tap on the airport opens its sheet: its name row with the scheduled-service badge, its
        // facts, then its flights (DLH9AB arrives from Frankfurt).
        click("London Heathrow")
        waitForText("Scheduled service")
        waitForText("Large airport")
        waitForText("DLH9AB")
    }
}
