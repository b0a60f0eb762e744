package eu.velrerio.apl.map.ui

import eu.velrerio.apl.ar.ui.DestinationAr
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/** The map rail's AR button asks the app's navigation for the AR screen. */
@RunWith(RobolectricTestRunner::class)
class MapArTest : ScreenDriver() {

    @Test
    fun arButtonAsksForAr() {
        // The activity's navigator logs each request it acts on.
        val messages = Collections.synchronizedList(mutableListOf<String>())
        val logger = object : Logging.Logger {
            override fun log(priority: Logging.Priority, tag: String, message: String) { messages += message }
        }
        Logging.install(logger)
        try {
            startTabs()
            clickDescribed("AR view")
            assertTrue(messages.toString(), messages.any { "onEvent" in it && "$DestinationAr" in it })
        } finally {
            Logging.uninstall(logger)
        }
    }
}
