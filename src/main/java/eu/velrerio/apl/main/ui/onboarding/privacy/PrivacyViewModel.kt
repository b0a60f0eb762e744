package eu.velrerio.apl.main.ui.onboarding.privacy

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.ui.DestinationMain

/**
 * The last onboarding page. Accepting the privacy terms finishes onboarding, which lets the app
 * talk to its server (see PrivacyAcceptance), and opens the main screen.
 */
class PrivacyViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    val generalSettings: GeneralSettings,
    private val webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Onboarding", "Privacy", "VM")) {

    fun onPrivacyPolicy() {
        log(tag) { "onPrivacyPolicy()" }
        webpageTool.open(PRIVACY_POLICY_URL)
    }

    fun onAccept() = launch {
        log(tag, INFO) { "onAccept()" }
        // The flag is stored before navigating, so it is already set when Main opens.
        generalSettings.isOnboardingFinished.value(true)
        navTo(DestinationMain, DestinationMain, true)
    }

    companion object {
        /** The app's privacy policy, the page the debug log screen links to as well. */
        const val PRIVACY_POLICY_URL = "https://app.example/privacy"
    }
}
