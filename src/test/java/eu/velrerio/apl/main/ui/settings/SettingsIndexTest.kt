/*
 * Opens the settings index through the navigation controller. For each entry it clicks the entry,
 * waits for text from that entry's page, presses back, and waits for that text to go before moving
 * to the next entry.
 */
package eu.velrerio.apl.main.ui.settings

import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.main.ui.ScreenDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsIndexTest : ScreenDriver() {

    /** The index, as the Map tab's settings button opens it: each entry opens its page, back returns. */
    @Test
    fun eachEntryOpensItsPage() {
        startTabs()
        activity.navigationController.navigate(NavEvent.GoTo(DestinationSettingsIndex.INSTANCE))
        waitForText("Settings")
        listOf(
            "General" to "Theme mode",
            "Map" to "Map layer",
            "Feeder settings" to "Problem alerts",
            "Backup and restore" to "Create a backup",
            "Support" to "Record debug log",
            "Acknowledgements" to "https://",
            "Delete my data" to "All your data on the server will be deleted.",
        ).forEach { (entry, page) ->
            clickLast(entry)
            waitForText(page)
            activity.onBackPressedDispatcher.onBackPressed()
            // Without this wait, the next clickLast could still find the old page on screen. The
            // check matches substrings, so no page text may appear anywhere on the index.
            waitUntil { texts().none { page in it } }
        }
    }
}
