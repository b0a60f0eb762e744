package eu.velrerio.apl.main.ui.update

import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.server.StubWiring
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateRequiredTest : ScreenDriver() {

    /** Below the server's minimum version the update screen shows; Continue goes on to the tabs. */
    @Test
    fun updateRequiredShowsThenContinues() {
        startTabs()
        waitForText("This version is no longer supported. Please update.")
        click("Check again")
        waitForText("Update required")
        click("Continue")
        waitUntil { texts().none { "Update required" in it } }
        assertTrue(texts().toString(), texts().none { "Update required" in it })
    }

    /** While the server refuses this build, the Watches tab shows the update-required card. */
    @Test
    fun watchListShowsTheUpdateRequiredCard() {
        startTabs()
        click("Continue")
        click("Watches")
        waitForText("Update the app to use this.")
        click("Check again")
        waitForText("Update the app to use this.")
    }

    /** While the server refuses this build, the search grid's first item is the update-required card. */
    @Test
    fun searchGridStartsWithTheUpdateRequiredCard() {
        startTabs()
        click("Continue")
        click("Search")
        val texts = waitForText("Update the app to use this.")
        val notice = texts.indexOfFirst { "Update the app to use this." in it }
        val hint = texts.indexOfFirst { "Search aircraft by callsign" in it }
        assertTrue(texts.toString(), hint > notice)
    }

    companion object {
        /** The stub's world with a minimum app version above this build's. */
        @BeforeClass
        @JvmStatic
        fun startOldAppStub() {
            val world = File.createTempFile("world", ".json").apply { deleteOnExit() }
            world.writeText(
                File("stubs/world.json").readText()
                    .replaceFirst("{", """{"meta": {"minSupportedAppVersion": ${BuildConfigWrap.VERSION_CODE + 1}},""")
            )
            StubWiring.startStub(world)
        }
    }
}
