package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.watch.core.types.LocationWatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map's area editor: a placed area draft opens it, and saving it adds a location watch. */
@RunWith(RobolectricTestRunner::class)
class MapAreaEditorTest : ScreenDriver() {

    @Test
    fun placedAreaIsSavedAsLocationWatch() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        // Location watches need a linked feeder: the stub world's rooftop feeder is linked first.
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        // As a long-press on the map does: a draft at the pressed position.
        vm.launch { vm.placeAreaDraft(50.11, 8.68, 7L) }
        waitForText("New area watch")
        click("Save area")
        val locationWatches = { runBlocking { vm.watchRepo.watches.first() }.filterIsInstance<LocationWatch>() }
        waitUntil { locationWatches().isNotEmpty() }
        val watch = locationWatches().single()
        assertTrue("$watch", watch.latitude == 50.11 && watch.longitude == 8.68 && watch.radiusInMeters == 25_000f)
        // The editor's label (the place found for the point, here its coordinates) is the watch's label.
        assertTrue("$watch", watch.specific.label == "50.11, 8.68" && watch.base.userNote.isEmpty())
        waitUntil { "New area watch" !in texts() }
        assertTrue(vm._areaDraft.value == null)
    }

    @Test
    fun editedAreaWatchIsDeletedWhenTheDeleteIsConfirmed() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        runBlocking { component().feederLinkRepoProvider.get().link("8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f") }
        runBlocking { vm.locationWatchCreator.create(50.11, 8.68, 25_000f, null, null, "", "Home") }
        val locationWatches = { runBlocking { vm.watchRepo.watches.first() }.filterIsInstance<LocationWatch>() }
        waitUntil { locationWatches().isNotEmpty() }
        // The editor open on the stored watch, as editing it.
        vm._areaDraft.value = NativeMapViewModel.AreaDraft(
            session = 8L, id = 8L, latitude = 50.11, longitude = 8.68, label = "Home", labelEdited = true,
            editing = locationWatches().single().id,
        )
        click("Delete")
        // The confirmation dialog's own Delete.
        clickLast("Delete")
        waitUntil { locationWatches().isEmpty() }
    }
}
