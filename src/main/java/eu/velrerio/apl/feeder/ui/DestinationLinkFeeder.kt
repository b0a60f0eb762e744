package eu.velrerio.apl.feeder.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** Linking a feeder to this installation, from the feeder list; takes no arguments. */
@Serializable
data object DestinationLinkFeeder : NavigationDestination
