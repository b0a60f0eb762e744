package eu.velrerio.apl.main.ui

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex
import eu.velrerio.apl.server.StubWiring
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateAvailableTest : ScreenDriver() {

    /** A release newer than this build: the tabs offer it once (Later closes it), the settings index shows it. */
    @Test
    fun newerReleaseIsOfferedAndShownInSettings() {
        startTabs()
        waitForText("A new version of the app is available.")
        click("Later")
        waitUntil { "Download" !in texts() }
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        waitForText("1.1.1-rc0 → v1.1.1")
        assertTrue(texts().toString(), "Download" !in texts())
    }

    companion object {
        /** The stub's world with a release above this build's version. */
        @BeforeClass
        @JvmStatic
        fun startNewReleaseStub() {
            val world = File.createTempFile("world", ".json").apply { deleteOnExit() }
            world.writeText(File("stubs/world.json").readText().replace("\"v1.1.1-rc0\"", "\"v1.1.1\""))
            StubWiring.startStub(world)
        }
    }
}
