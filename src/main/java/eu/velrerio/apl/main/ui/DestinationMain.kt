package eu.velrerio.apl.main.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/**
 * The main screen with its tabs. Navigating here with itself as popUpTo (inclusive) ends the
 * bootstrap screens (onboarding) and opens the tabs.
 */
@Serializable
data object DestinationMain : NavigationDestination
