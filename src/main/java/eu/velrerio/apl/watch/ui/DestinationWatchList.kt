/*
 * Destination with an optional list of targetAircraft strings, null by default and exposed as a
 * normal property.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationWatchList(
    val targetAircraft: List<String>? = null,
) : NavigationDestination
