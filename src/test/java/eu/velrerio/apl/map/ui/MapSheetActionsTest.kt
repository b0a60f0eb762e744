package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The actions over a selected aircraft's sheet in a free app: follow, pin, and history locked. */
@RunWith(RobolectricTestRunner::class)
class MapSheetActionsTest : ScreenDriver() {

    @Test
    fun followPinAndLockedHistory() {
        startTabs()
        val vm = selectByTap(this)
        // The floating follow action over the sheet (its icon described as Pin) follows the
        // aircraft, which stays selected.
        clickDescribed("Pin")
        waitUntil { vm.follow.value }
        assertTrue(vm.follow.value)
        assertEquals(NativeMapViewModel.Selected.Aircraft("3c6586"), vm.selection.value)
        // History is locked for a free app: its action opens the upgrade screen.
        click("History")
        waitForText("Become a feeder")
        assertTrue(vm.mapFrames.replay.value == null)
    }

    companion object {
        /**
         * Brings the camera to rest centred on DLH9AB (D-AIPF) where the frames last drew it and
         * taps the map's centre, as [MapTapTest] does; again while the tap misses the moving
         * aircraft.
         */
        fun selectByTap(driver: ScreenDriver): NativeMapViewModel = with(driver) {
            val vm = entryViewModel(NativeMapViewModel::class.java)
            waitUntil { vm.cameraIdle.value != null }
            repeat(8) {
                if (vm.currentHex == "3c6586") return@repeat
                val drawn = { vm.frames.replayCache.lastOrNull()?.onScreen.orEmpty().firstOrNull { it.hex == "3c6586" } }
                activity.runOnUiThread { vm.onCameraIdle(MapViewport(49.9, 50.9, 7.7, 8.7, 9.0), MapOptions.Camera(50.4, 8.2, 9.0)) }
                waitUntil { drawn() != null }
                val plane = drawn() ?: return@repeat
                val viewport = MapViewport(plane.latitude - 0.5, plane.latitude + 0.5, plane.longitude - 0.5, plane.longitude + 0.5, 9.0)
                activity.runOnUiThread { vm.onCameraIdle(viewport, MapOptions.Camera(plane.latitude, plane.longitude, 9.0)) }
                waitUntil { vm.cameraIdle.value?.first == viewport }
                // The map's opening camera may still come to rest after this one: the tap waits
                // for this camera to hold.
                idle(300)
                if (vm.cameraIdle.value?.first != viewport) return@repeat
                tapTagged("map")
            }
            waitForText("D-AIPF")
            vm
        }
    }
}
