/*
 * Drives the Watches tab's dialogs and details sheet through ScreenDriver. Each result is checked
 * either in the app's WatchRepo, taken from the test component, or in the map view model. Tests
 * that need an existing watch create it through the repo before startTabs, so the list shows it
 * when the tab opens. Clicks then find the row by its visible text, such as 7600, or the
 * upper-case hex 3C6586 for an aircraft watch. After a click, each check first waits with
 * waitUntil for its condition and then asserts that same condition.
 */
package eu.velrerio.apl.watch.ui

import android.Manifest.permission.POST_NOTIFICATIONS
import eu.velrerio.apl.main.ui.ScreenDriver
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.watch.core.types.SquawkWatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch jobs that run through the Watches tab's dialogs and its details sheet. */
@RunWith(RobolectricTestRunner::class)
class WatchDialogsScreenTest : ScreenDriver() {

    @Test
    fun addSquawkDialogStoresWatch() {
        startTabs()
        click("Watches")

        click("Add watch")
        click("Squawk")
        waitForText("Enter a 4-digit squawk code.")
        enterText("7700")
        click("Add")

        waitForText("7700")
        // first() takes the current list of watches; only the squawk watches' codes are compared.
        val watches = runBlocking { component().watchRepoProvider.get().watches.first() }
        assertEquals(listOf("7700"), watches.filterIsInstance<SquawkWatch>().map { it.specific.code })
    }

    @Test
    fun clickingWatchOpensDetailsSheet() {
        runBlocking {
            component().watchRepoProvider.get()
                .createLocation(50.4, 8.2, 50_000f, null, null, "Frankfurt", "Frankfurt")
        }
        startTabs()
        click("Watches")
        // Counts the texts that contain Frankfurt before opening the sheet, as the baseline the
        // sheet's extra label must exceed.
        val inList = waitForText("Frankfurt").count { "Frankfurt" in it }

        click("Frankfurt")

        // The label shows once more, in the sheet's window above the list.
        waitUntil { texts().count { "Frankfurt" in it } > inList }
        assertTrue(texts().count { "Frankfurt" in it } > inList)
    }

    @Test
    fun detailsSheetSwitchAsksForNotificationPermission() {
        val repo = component().watchRepoProvider.get()
        // Created with an empty note, before the tabs start.
        runBlocking { repo.createSquawk("7600", "") }
        startTabs()
        click("Watches")
        click("7600")
        click("Notifications")
        // Without the permission granted, the switch asks for it; Robolectric's activity shadow
        // records that request.
        waitUntil { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun detailsSheetSwitchTurnsAlertsOn() {
        val repo = component().watchRepoProvider.get()
        val watch = runBlocking { repo.createSquawk("7600", "") }
        // With the permission granted before the tabs start, the switch turns alerts on directly,
        // and the check below finds no request was made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS)
        startTabs()
        click("Watches")
        click("7600")
        // A new watch's alerts are off until its details sheet turns them on.
        click("Notifications")
        waitUntil { runBlocking { repo.watches.first() }.single { it.id == watch.id }.isNotificationEnabled }
        assertTrue(runBlocking { repo.watches.first() }.single { it.id == watch.id }.isNotificationEnabled)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun watchIsRemovedFromItsDetails() {
        val repo = component().watchRepoProvider.get()
        runBlocking { repo.createSquawk("7600", "") }
        startTabs()
        click("Watches")
        click("7600")
        click("Remove")
        // The second step uses clickExact, which matches only the text that is exactly Remove.
        clickExact("Remove")
        waitUntil { runBlocking { repo.watches.first() }.isEmpty() }
        assertTrue(runBlocking { repo.watches.first() }.isEmpty())
    }

    @Test
    fun showOnMapFromDetailsSelectsTheWatchedAircraft() {
        runBlocking { component().watchRepoProvider.get().createAircraft("3c6586", "") }
        startTabs()
        click("Watches")
        // The list shows the hex in upper case.
        click("3C6586")
        click("Show on map")
        waitUntil { runCatching { entryViewModel(NativeMapViewModel::class.java) }.getOrNull()?.currentHex != null }
        assertEquals(NativeMapViewModel.Selected.Aircraft("3c6586"), entryViewModel(NativeMapViewModel::class.java).selection.value)
    }

    @Test
    fun noteIsSavedFromDetails() {
        val repo = component().watchRepoProvider.get()
        val watch = runBlocking { repo.createSquawk("7600", "") }
        startTabs()
        click("Watches")
        click("7600")
        // Types into the details sheet's text field, which Save then stores as the watch's note.
        enterText("Tower")
        click("Save")
        waitUntil { runBlocking { repo.watches.first() }.single { it.id == watch.id }.note == "Tower" }
        assertEquals("Tower", runBlocking { repo.watches.first() }.single { it.id == watch.id }.note)
    }
}
