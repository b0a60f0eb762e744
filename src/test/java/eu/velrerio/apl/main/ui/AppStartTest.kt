/*
 * Starts App and MainActivity through ScreenDriver and checks which first screen the stored
 * onboarding flag leads to. With the flag unset the welcome screen shows; with it set, all four
 * tab labels show. Accepting the privacy step also opens the tabs and stores the flag as true.
 */
package eu.velrerio.apl.main.ui

import eu.velrerio.apl.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app as the manifest starts it (App, then MainActivity), against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : ScreenDriver() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * String resources for the four tab labels, resolved through the app when each one is awaited.
     */
    private val tabLabels = listOf(R.string.map_page_label, R.string.search_page_label, R.string.watch_list_nav_label, R.string.feeder_page_label)

    @Test
    fun firstStartShowsOnboarding() {
        start(onboardingFinished = false)
        waitForText(app.getString(R.string.onboarding_welcome_title))
    }

    @Test
    fun startAfterPrivacyAcceptanceShowsTabs() {
        startTabs()
        tabLabels.forEach { waitForText(app.getString(it)) }
    }

    @Test
    fun acceptingPrivacyOpensTabs() {
        start(onboardingFinished = false)
        // The welcome screen's Continue leads to the privacy screen awaited next.
        click(app.getString(R.string.common_continue_action))
        waitForText(app.getString(R.string.onboarding_privacy_title))
        click(app.getString(R.string.onboarding_privacy_accept_action))
        tabLabels.forEach { waitForText(app.getString(it)) }
        // Reads the stored flag itself, not the screen, to confirm that accepting privacy
        // persisted it.
        assertEquals(true, runBlocking { component().generalSettingsProvider.get().isOnboardingFinished.flow.first() })
    }
}
