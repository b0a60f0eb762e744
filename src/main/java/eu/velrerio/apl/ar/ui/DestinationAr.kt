package eu.velrerio.apl.ar.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** The AR view: the camera with the aircraft around labelled in it. */
@Serializable
data object DestinationAr : NavigationDestination
