package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map view model's state, fed by the stub world's traffic, as the Map tab runs it. */
@RunWith(RobolectricTestRunner::class)
class MapStateTest : ScreenDriver() {

    @Test
    fun stateHoldsStubAircraftWithCountries() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        vm.vmScope.launch { vm.state.collect {} }
        vm.vmScope.launch { vm.sidebarData.collect {} }
        // The camera comes to rest over the stub world (Frankfurt to the Channel).
        vm.onCameraIdle(MapViewport(48.0, 53.0, 3.0, 10.0, 7.0), MapOptions.Camera(50.5, 6.5, 7.0))
        waitUntil { (vm.state.value?.shownCount ?: 0) > 0 }

        val expected = mapOf(
            "3c6586" to ("DLH9AB" to "Germany"),
            "400a1b" to ("BAW907" to "United Kingdom"),
            "4b1805" to ("SWR1072" to "Switzerland"),
            "ae1234" to ("RCH335" to "United States"),
        )
        // The list beside the map: each aircraft with the code of its address block's country.
        waitUntil { vm.sidebarData.value?.rows.orEmpty().size >= expected.size }
        val listed = vm.sidebarData.value?.rows.orEmpty().associate { it.hex to it.country }
        assertEquals(mapOf("3c6586" to "DE", "400a1b" to "GB", "4b1805" to "CH", "ae1234" to "US"), listed.filterKeys { it in expected })
        for ((hex, callsignAndCountry) in expected) {
            vm.setSelection(NativeMapViewModel.Selected.Aircraft(hex))
            // Details from the frame carry the callsign; the country comes from the address block.
            waitUntil { vm.state.value?.details?.let { it.hex == hex && it.callsign != null } == true }
            val details = vm.state.value?.details
            assertEquals(hex, callsignAndCountry, details?.callsign to details?.country)
        }
        // The silhouettes come from the app's assets.
        assertEquals("A320", runBlocking { vm.aircraftShapesRepo.shapes() }.designators.keys.first())
    }
}
