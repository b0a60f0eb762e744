package eu.velrerio.apl.search.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search tab through MainActivity: a hex the stub world knows is found and shown by its callsign; an airport code finds its airport; an empty field searches nothing. */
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
        waitForText("DLH9AB")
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
    fun searchForAnAirportCodeShowsTheAirport() {
        startTabs()
        click("Search")
        enterText("EGLL")
        imeAction()
        waitForText("London Heathrow")
        // A tap on the airport opens its sheet.
        click("London Heathrow")
        waitForText("Large airport")
    }
}
