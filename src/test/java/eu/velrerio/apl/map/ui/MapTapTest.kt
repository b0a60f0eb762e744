package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tap on the map selects the aircraft there: its sheet shows it with its route (EDDF to EGLL: FRA, LHR) and its photo; a tap beside it closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MapTapTest : ScreenDriver() {

    @Test
    fun tappedAircraftShowsSheetWithRoute() {
        startTabs()
        val vm = MapSheetActionsTest.selectByTap(this)
        val texts = waitForText("D-AIPF")
        assertTrue("$texts", texts.any { "DLH9AB" in it })
        waitForText("LHR")
        waitForDescribed("Aircraft photo")
        // A tap away from every aircraft closes the selection.
        tapTagged("map", 0.05f, 0.05f)
        waitUntil { "D-AIPF" !in texts() }
        assertTrue(vm.selection.value == null)
    }
}
