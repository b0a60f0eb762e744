package eu.velrerio.apl.main.ui.settings

import androidx.core.view.WindowCompat
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeSettingsTest : ScreenDriver() {

    /** The theme mode chosen in the general settings is the app's: Dark gives a dark status bar. */
    @Test
    fun darkModeDarkensTheApp() {
        startTabs()
        val bars = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        assertTrue(bars.isAppearanceLightStatusBars)
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("General")
        clickLast("Theme mode")
        clickLast("Dark")
        waitUntil { !bars.isAppearanceLightStatusBars }
    }
}
