package eu.velrerio.apl.search.ui.actions

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.ui.NativeMapViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The actions sheet of a search result: its route with its airports, the map, a new watch. */
@RunWith(RobolectricTestRunner::class)
class SearchActionSheetTest : ScreenDriver() {

    /** Opens the sheet of the stub world's DLH9AB (3c6586, EDDF to EGLL). */
    private fun openSheet() {
        startTabs()
        click("Search")
        enterText("3c6586")
        imeAction()
        click("DLH9AB")
        waitForText("Show on map")
    }

    @Test
    fun sheetShowsTheRouteWithItsAirports() {
        openSheet()
        waitForText("Frankfurt am Main")
        waitForText("London Heathrow")
    }

    @Test
    fun showOnMapSelectsTheAircraft() {
        openSheet()
        click("Show on map")
        waitUntil { runCatching { entryViewModel(NativeMapViewModel::class.java) }.getOrNull()?.currentHex != null }
        assertEquals(NativeMapViewModel.Selected.Aircraft("3c6586"), entryViewModel(NativeMapViewModel::class.java).selection.value)
    }

    @Test
    fun newWatchHasTheHexFilledIn() {
        openSheet()
        click("Note")
        waitForText("3c6586")
    }

    @Test
    fun sheetOverTheResultsClosesForGood() {
        openSheet()
        // The results stay beneath the sheet, with the typed hex in the field.
        assertTrue(texts().contains("3c6586"))
        dismissSheet()
        repeat(30) { Thread.sleep(20); idle(30) }
        assertFalse(texts().any { "Show on map" in it })
    }
}
