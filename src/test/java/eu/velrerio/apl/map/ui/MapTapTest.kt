package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tap on the map selects the aircraft there: its sheet shows it with its route (EDDF to EGLL: FRA, LHR); a tap beside it closes the sheet. */
@RunWith(RobolectricTestRunner::class)
class MapTapTest : ScreenDriver() {

    @Test
    fun tappedAircraftShowsSheetWithRoute() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        // Once the opening camera has come to rest, the camera comes to rest centred on the stub world's DLH9AB (D-AIPF, EDDF to EGLL).
        waitUntil { vm.cameraIdle.value != null }
        activity.runOnUiThread {
            vm.onCameraIdle(MapViewport(49.9, 50.9, 7.7, 8.7, 9.0), MapOptions.Camera(50.4, 8.2, 9.0))
        }
        waitUntil { vm.cameraIdle.value?.first?.north == 50.9 && "3c6586" in vm.frames.replayCache.lastOrNull()?.onScreen.orEmpty().map { it.hex } }
        tapTagged("map")
        val texts = waitForText("D-AIPF")
        assertTrue("$texts", texts.any { "DLH9AB" in it })
        waitForText("LHR")
        // A tap away from every aircraft closes the selection.
        tapTagged("map", 0.05f, 0.05f)
        waitUntil { "D-AIPF" !in texts() }
        assertTrue(vm.selection.value == null)
    }
}
