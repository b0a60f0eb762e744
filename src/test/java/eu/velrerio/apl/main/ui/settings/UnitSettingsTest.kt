/*
 * Picks Metres and km/h as aircraft units on the general settings page, then checks both the
 * stored setting and the unit formatter of the activity's view model.
 */
package eu.velrerio.apl.main.ui.settings

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitSettingsTest : ScreenDriver() {

    /** Aircraft units chosen in the general settings are stored, and the screens' unit formatter takes them. */
    @Test
    fun aircraftUnitsStoredAndUsed() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("General")
        clickLast("Aircraft units")
        clickLast("Metres and km/h")
        val settings = component().generalSettingsProvider.get()
        // The choice reaches the store and the formatter asynchronously. The test therefore waits
        // on the formatter first, and only then reads the first value of the stored flow once.
        waitUntil { activity.vm.unitFormatter.value.aircraftUnits == AircraftUnits.METERS }
        assertEquals(AircraftUnits.METERS, runBlocking { settings.aircraftUnits.flow.first() })
        assertEquals(AircraftUnits.METERS, activity.vm.unitFormatter.value.aircraftUnits)
        waitForText("Metres and km/h")
    }
}
