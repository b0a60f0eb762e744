/*
 * Opens the settings from the Map tab, picks the Satellite map layer, backs out twice and checks
 * that the map view model's state now has that style. The view model is fetched before leaving the
 * tab, so the same instance is observed once the Map tab returns.
 */
package eu.velrerio.apl.map.ui.settings

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.ui.NativeMapViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map layer picked on the Map settings page is stored and is the Map tab's style. */
@RunWith(RobolectricTestRunner::class)
class MapLayerSettingTest : ScreenDriver() {

    @Test
    fun pickedLayerIsTheMapsStyle() {
        startTabs()
        val vm = entryViewModel(NativeMapViewModel::class.java)
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        waitForText("General")
        clickLast("Map")
        clickLast("Map layer")
        clickLast("Satellite")
        clickDescribed("Back")
        clickDescribed("Back")
        waitForDescribed("Layers")
        // The style reaches the state after the setting is stored, so the test waits for it before
        // asserting.
        waitUntil { vm.state.value?.style == NativeMapStyle.SATELLITE }
        assertEquals(NativeMapStyle.SATELLITE, vm.state.value?.style)
    }
}
