package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map tab's selection sheet: the selected aircraft's sheet shows under the map. */
@RunWith(RobolectricTestRunner::class)
class MapAircraftSheetTest : ScreenDriver() {

    @Test
    fun selectedAircraftSheetShowsCallsign() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        // The camera comes to rest over the stub world's first aircraft (DLH9AB at 50.4, 8.2), which
        // is then selected, as a tap on it does.
        activity.runOnUiThread {
            vm.onCameraIdle(MapViewport(49.0, 52.0, 7.0, 10.0, 8.0), MapOptions.Camera(50.4, 8.2, 8.0))
            vm.setSelection(NativeMapViewModel.Selected.Aircraft("3c6586"))
        }
        val texts = waitForText("DLH9AB")
        assertTrue("$texts", texts.any { "D-AIPF" in it })
    }
}
