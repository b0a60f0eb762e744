package eu.velrerio.apl.map.ui

import eu.velrerio.apl.R
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Map tab as the app starts it: the map screen's top bar above the map. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest : ScreenDriver() {

    @Test
    fun mapTabShowsTopBar() {
        // The Map tab is the one the tabs open on.
        startTabs()
        val app = RuntimeEnvironment.getApplication()
        val texts = waitForText(app.getString(R.string.app_name))
        // The tier chip beside the app name: the stub's installation is not Pro.
        assertTrue("$texts", app.getString(R.string.upgrade_tier_chip_free) in texts)
    }
}
