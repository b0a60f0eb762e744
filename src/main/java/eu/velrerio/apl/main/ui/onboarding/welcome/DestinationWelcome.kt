package eu.velrerio.apl.main.ui.onboarding.welcome

import eu.velrerio.apl.common.navigation.BootstrapDestination
import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** The first onboarding page, shown on the first start until onboarding is finished. */
@Serializable
data object DestinationWelcome : BootstrapDestination, NavigationDestination
