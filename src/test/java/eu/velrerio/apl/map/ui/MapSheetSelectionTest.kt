package eu.velrerio.apl.map.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map's selection sheet for an aircraft out of the frame, and for one selected after another. */
@RunWith(RobolectricTestRunner::class)
class MapSheetSelectionTest : ScreenDriver() {

    @Test
    fun aircraftOutOfTheFrameShowsWhatIsKnown() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        // BAW907 selected with the camera at rest far from it: the server's answer for the selection
        // fills its sheet.
        activity.runOnUiThread {
            vm.onCameraIdle(MapViewport(10.0, 11.0, -30.0, -29.0, 9.0), MapOptions.Camera(10.5, -29.5, 9.0))
            vm.setSelection(NativeMapViewModel.Selected.Aircraft("400a1b"))
        }
        val texts = waitForText("BAW907")
        assertTrue("$texts", texts.any { "G-EUUB" in it })
        // An address the server has no aircraft for: its hex, with the note that nothing is current.
        activity.runOnUiThread { vm.setSelection(NativeMapViewModel.Selected.Aircraft("3c0001")) }
        waitForText("No current data.")
        waitForText("3C0001")
    }

    @Test
    fun secondSelectionOpensItsSheetAtTheTop() {
        startTabs()
        val vm = MapSheetActionsTest.selectByTap(this)
        // The sheet's list scrolled to its end, as a drag up to "Add to watch list" does.
        val list = roots().firstNotNullOf { r ->
            nodes(r).firstOrNull { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && nodes(n).any { m -> nodeTexts(m).any { "D-AIPF" in it } } }
        }
        val last = list.config[SemanticsProperties.CollectionInfo].rowCount - 1
        activity.runOnUiThread { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(last) }
        waitUntil { texts().none { "D-AIPF" in it } }
        activity.runOnUiThread { vm.setSelection(NativeMapViewModel.Selected.Aircraft("400a1b")) }
        val texts = waitForText("BAW907")
        assertTrue("$texts", texts.any { "G-EUUB" in it })
    }
}
