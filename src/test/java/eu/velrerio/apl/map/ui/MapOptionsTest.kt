package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The map's options sheet, opened from the rail's Layers: a display option and an overlay switched on. */
@RunWith(RobolectricTestRunner::class)
class MapOptionsTest : ScreenDriver() {

    @Test
    fun optionsToggleTracksAndOverlay() {
        // Overlays are Pro: a paid tier with the stub world's rooftop feeder linked.
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        startTabs()
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        val vm = entryViewModel(NativeMapViewModel::class.java)
        clickDescribed("Layers")
        click("All tracks")
        val allTracks = { runBlocking { vm.mapSettings.isAllTracksEnabled.first() } }
        waitUntil(allTracks)
        assertTrue(allTracks())
        // The stub's catalog offers precipitation.
        click("Precipitation")
        val checked = { vm.state.value?.overlays?.singleOrNull()?.checked == true }
        waitUntil(checked)
        assertTrue("${vm.state.value?.overlays}", checked())
    }
}
