/*
 * Opens the Support page from the settings index, records a debug log, stops it, and checks that
 * stopping starts RecorderActivity. It then builds that activity from the same intent, taps Share,
 * and compares the shared stream with the log file whose path the intent carries.
 */
package eu.velrerio.apl.main.ui.settings

import android.content.Intent
import android.net.Uri
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportTest : ScreenDriver() {

    /** The support page starts the debug log after its explanation and stops it, which opens the log to share. */
    @Test
    fun startsAndStopsDebugLog() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        clickLast("Support")
        clickLast("Record debug log")
        waitForText("It may contain private data.")
        // The first click only shows the explanation; this second click starts recording.
        clickLast("Record debug log")
        clickLast("Stop debug log")
        waitForText("Record debug log")
        val app = RuntimeEnvironment.getApplication()
        // The shadow application queues activity starts, and nextStartedActivity removes the one
        // it returns, so the wait after Share sees only the start that follows.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(RecorderActivity::class.java.name, opened.component?.className)
        // Share hands the log on as a file that the picked app reads, however long the log is.
        val logFile = File(opened.getStringExtra(RecorderActivity.EXTRA_LOG_PATH)!!)
        val recorder = Robolectric.buildActivity(RecorderActivity::class.java, opened).setup()
        waitForText(logFile.name)
        clickLast("Share")
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does, and that
        // inner intent carries the log's Uri in EXTRA_STREAM.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val shared = app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)!!
        assertEquals(logFile.readText(), shared.use { it.reader().readText() })
        recorder.pause().stop().destroy()
    }
}
