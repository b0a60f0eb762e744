package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map's aircraft list: opened from the rail, searched, and a tapped row selects its aircraft. */
@RunWith(RobolectricTestRunner::class)
class MapListTest : ScreenDriver() {

    @Test
    fun listFiltersAndSelects() {
        startTabs()
        clickDescribed("Filter")
        // The stub world's aircraft around the opening camera (central Europe) are listed.
        waitForText("DLH9AB")
        enterText("zzz")
        waitForText("No aircraft match the filters.")
        enterText("SWR")
        waitForText("SWR1072")
        assertFalse("DLH9AB" in texts())
        // A tap on the row selects the aircraft: its sheet shows its registration.
        click("SWR1072")
        waitForText("HB-JCA")
    }

    @Test
    fun selectedAircraftIsNoHeader() {
        startTabs()
        MapSheetActionsTest.selectByTap(this)
        waitForText("D-AIPF")
        clickDescribed("Filter")
        waitForText("Watched only")
        // The list marks the selected aircraft's row; its hex heads nothing.
        assertFalse("3c6586" in texts())
    }
}
