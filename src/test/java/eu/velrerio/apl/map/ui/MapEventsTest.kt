package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapViewport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map tab acts on its view model's events: a watch added from the sheet is told in a snackbar. */
@RunWith(RobolectricTestRunner::class)
class MapEventsTest : ScreenDriver() {

    @Test
    fun watchAddedShowsSnackbar() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        // The stub world's first aircraft (DLH9AB, D-AIPF at 50.4, 8.2) is selected, then watched
        // from its sheet's watch button.
        activity.runOnUiThread {
            vm.onCameraIdle(MapViewport(49.0, 52.0, 7.0, 10.0, 8.0), MapOptions.Camera(50.4, 8.2, 8.0))
            vm.setSelection(NativeMapViewModel.Selected.Aircraft("3c6586"))
        }
        waitForText("DLH9AB")
        activity.runOnUiThread { vm.onWatchAction("3c6586") }
        waitForText("Watching D-AIPF")
    }
}
