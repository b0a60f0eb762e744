package eu.velrerio.apl.main.ui.settings

import android.view.WindowManager
import androidx.core.view.WindowCompat
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DisplaySettingsTest : ScreenDriver() {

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
        assertFalse(bars.isAppearanceLightStatusBars)
    }

    /** Keep screen on, switched on in the general settings, keeps the app's window on. */
    @Test
    @Config(qualifiers = "h1200dp")
    fun keepScreenOnKeepsTheWindowOn() {
        startTabs()
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertEquals(0, flags())
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("General")
        // Its switch sits at the row's end.
        val row = boundsOf("Keep screen on")
        tap("Keep screen on", activity.window.decorView.width - 40 * activity.resources.displayMetrics.density, row.center.y)
        waitUntil { flags() != 0 }
        assertNotEquals(0, flags())
    }
}
