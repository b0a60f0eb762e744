package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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

    @Test
    @Config(qualifiers = "h360dp")
    fun listKeepsItsPlaceWhileRowsRefresh() {
        startTabs()
        clickDescribed("Filter")
        waitForText("DLH9AB")
        val list = {
            roots().firstNotNullOf { r ->
                nodes(r).firstOrNull { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && n.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == 5 }
            }
        }
        val place = { list().config[SemanticsProperties.VerticalScrollAxisRange].value() }
        // The list scrolled to its end, as a drag does.
        activity.runOnUiThread { list().config[SemanticsActions.ScrollToIndex].action!!.invoke(4) }
        waitUntil { place() > 0f }
        val scrolled = place()
        // The rows refresh (and reorder by distance) once a second; the list stays where it was.
        idle(2500)
        assertEquals(scrolled, place(), 0.5f)
    }
}
