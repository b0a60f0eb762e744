package eu.velrerio.apl.map.ui

import androidx.lifecycle.ViewModelStore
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

    /**
     * The map tab's view model. The tabs keep one view model store per navigation entry, held in a
     * map inside a view model of the activity's store, so the stores are searched through.
     */
    private fun mapViewModel(): NativeMapViewModel {
        val found = mutableListOf<Any>()
        fun scan(store: ViewModelStore) {
            for (key in store.keys()) {
                val vm = store.get(key) ?: continue
                found += vm
                var type: Class<*>? = vm.javaClass
                while (type != null) {
                    for (field in type.declaredFields) {
                        if (!Map::class.java.isAssignableFrom(field.type)) continue
                        field.isAccessible = true
                        (field.get(vm) as? Map<*, *>)?.values?.filterIsInstance<ViewModelStore>()?.forEach { scan(it) }
                    }
                    type = type.superclass
                }
            }
        }
        scan(activity.viewModelStore)
        return found.filterIsInstance<NativeMapViewModel>().first()
    }

    @Test
    fun selectedAircraftSheetShowsCallsign() {
        startTabs()
        val vm = mapViewModel()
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
