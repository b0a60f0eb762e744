/*
 * Works through the real app component: a location watch is stored through its watch repository
 * first, then the tab screen starts, and the test waits for the watch's label on the Watches tab.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A watch stored through the app's WatchRepo shows on the Watches tab. */
@RunWith(RobolectricTestRunner::class)
class WatchListScreenTest : ScreenDriver() {

    @Test
    fun watchesTabShowsStoredWatch() {
        // runBlocking makes the suspending store finish before the tabs start.
        runBlocking {
            component().watchRepoProvider.get()
                .createLocation(50.4, 8.2, 50_000f, null, null, "Frankfurt", "Frankfurt")
        }
        startTabs()

        click("Watches")

        waitForText("Frankfurt")
    }
}
