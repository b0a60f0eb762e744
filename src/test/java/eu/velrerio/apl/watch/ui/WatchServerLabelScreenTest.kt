package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A watch the server pauses for being over the active limit says so in the Watches tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class WatchServerLabelScreenTest : ScreenDriver() {

    @Test
    fun watchPausedOverTheLimitSaysSo() {
        val c = component()
        runBlocking {
            // Server requests wait for the privacy acceptance that the finished onboarding holds.
            c.generalSettingsProvider.get().isOnboardingFinished.value(true)
            // The stub lets an unpaid installation keep three watches active; a fourth is paused.
            listOf("7500", "7600", "7700", "1200").forEach { c.watchRepoProvider.get().createSquawk(it, "") }
            val access = c.accessRepoProvider.get()
            access.refresh("test", repair = false)
            c.watchListSyncProvider.get().run(access.state.value!!.installationId, periodic = false)
        }
        startTabs()
        click("Watches")
        waitForText("Not checked: over limit")
    }
}
