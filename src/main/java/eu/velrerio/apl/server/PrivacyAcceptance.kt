package eu.velrerio.apl.server

import eu.velrerio.apl.main.core.GeneralSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Tracks whether the user has accepted the onboarding/privacy consent.
 */
class PrivacyAcceptance(settings: GeneralSettings) {

    /** Emits whether onboarding has been marked finished. */
    val accepted: Flow<Boolean> = settings.isOnboardingFinished.flow

    /** Suspends until onboarding has been marked finished. */
    suspend fun await() {
        // Returns at once if already true; throws NoSuchElementException if the flow ends without
        // emitting true.
        accepted.first { it }
    }
}
