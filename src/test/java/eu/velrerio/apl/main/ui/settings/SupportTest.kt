package eu.velrerio.apl.main.ui.settings

import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportTest : ScreenDriver() {

    /** The support page starts the debug log after its explanation and stops it, which opens the log. */
    @Test
    fun startsAndStopsDebugLog() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("Support")
        clickLast("Record debug log")
        waitForText("It may contain private data.")
        clickLast("Record debug log")
        clickLast("Stop debug log")
        waitForText("Record debug log")
        val app = RuntimeEnvironment.getApplication()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(RecorderActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
