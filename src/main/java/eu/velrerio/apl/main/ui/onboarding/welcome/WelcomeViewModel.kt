package eu.velrerio.apl.main.ui.onboarding.welcome

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.ui.onboarding.privacy.DestinationPrivacy

/** The welcome page of the onboarding; continuing leads to the privacy page. */
class WelcomeViewModel(
    dispatcherProvider: DispatcherProvider,
    logTag: String,
) : ViewModel4(dispatcherProvider, logTag) {

    fun onContinue() {
        log(tag) { "onContinue()" }
        navTo(DestinationPrivacy)
    }
}
