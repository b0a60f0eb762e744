/*
 * Drives the Feeders tab through ScreenDriver. A rooftop feeder is stored with its offline check
 * cleared, then the UI is used to pick a 30-minute offline alert. The test checks that the
 * notification permission was requested and that the stored timeout became 30 minutes.
 */
package eu.velrerio.apl.feeder.ui

import android.Manifest.permission.POST_NOTIFICATIONS
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.ui.FeederScreenTest.Companion.ROOFTOP
import eu.velrerio.apl.main.ui.ScreenDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.time.Duration

/** A feeder's offline alert, from its action sheet. */
@RunWith(RobolectricTestRunner::class)
class FeederOfflineAlertTest : ScreenDriver() {

    /** Turning a feeder's offline alert on asks for the notification permission and sets the alert. */
    @Test
    fun offlineAlertAsksForNotificationPermission() {
        // The stub subscription is set active, with an expiry 86,400,000 ms (24 hours) after now.
        StubServer.setSubscription("active", System.currentTimeMillis() + 86_400_000L)
        runBlocking {
            val repo = component().feederRepoProvider.get()
            repo.addFeeder(ROOFTOP, "rooftop", "", FeederPosition(0.0, 0.0))
            // Clearing the timeout means that any non-null value read later can only come from the
            // choice made in the UI.
            repo.updateFeeder(ROOFTOP) { it.copy(offlineCheckTimeout = null) }
        }
        startTabs()
        click("Feeders")
        // clickLast picks the last clickable "rooftop", because the tab shows that name in more
        // than one place.
        clickLast("rooftop")
        click("Offline alert")
        click("30 minutes")

        waitUntil { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Re-reads the repo on every call, so the wait below sees the stored change; single()
        // throws if there is not exactly one feeder.
        val timeout = { runBlocking { component().feederRepoProvider.get().feeders.first() }.single().config.offlineCheckTimeout }
        waitUntil { timeout() != null }
        assertEquals(Duration.ofMinutes(30), timeout())
    }
}
