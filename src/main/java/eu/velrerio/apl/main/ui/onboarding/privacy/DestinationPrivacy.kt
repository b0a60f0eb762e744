package eu.velrerio.apl.main.ui.onboarding.privacy

import eu.velrerio.apl.common.navigation.BootstrapDestination
import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** The onboarding page where the user accepts the privacy terms, after the welcome page. */
@Serializable
data object DestinationPrivacy : BootstrapDestination, NavigationDestination
