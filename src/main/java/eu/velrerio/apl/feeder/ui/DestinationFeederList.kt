package eu.velrerio.apl.feeder.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** The list of configured feeders; takes no arguments. */
@Serializable
data object DestinationFeederList : NavigationDestination
