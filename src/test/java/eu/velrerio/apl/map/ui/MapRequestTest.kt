package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request for the map from another tab reaches the map's view model, which shows what it asks. */
@RunWith(RobolectricTestRunner::class)
class MapRequestTest : ScreenDriver() {

    @Test
    fun requestFromSearchTabSelectsAndFollowsAircraft() {
        startTabs()
        click("Search")
        // "Show on map" for the stub world's first aircraft (DLH9AB at 50.4, 8.2), with a camera.
        val camera = MapOptions.Camera(50.4, 8.2, 8.0)
        activity.vm.navTo(DestinationMap(MapOptions(filter = MapOptions.Filter(setOf("3c6586")), camera = camera, follow = true)))
        waitUntil { runCatching { entryViewModel(NativeMapViewModel::class.java) }.getOrNull()?.currentHex != null }
        val vm = entryViewModel(NativeMapViewModel::class.java)
        assertEquals(NativeMapViewModel.Selected.Aircraft("3c6586"), vm.selection.value)
        assertTrue(vm.follow.value)
        // The request was claimed: nothing is left pending for the tab.
        assertEquals(null, vm.mapRequests.pending.value)
        // The map opens on the request's camera (a map already open is asked to move there), comes
        // to rest there and the aircraft's sheet shows.
        val move = vm.events.tryReceive().getOrNull()
        assertTrue(
            "${vm._initialCamera.value} $move",
            vm._initialCamera.value == camera ||
                move == NativeMapEvents.MoveCamera(camera, keepZoom = false, zoomAtLeast = false),
        )
        waitForText("DLH9AB")
    }
}
