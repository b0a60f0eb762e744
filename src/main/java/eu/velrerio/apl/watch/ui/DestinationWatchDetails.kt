/*
 * Destination requiring a watchId, which has no default, serialized through kotlinx.serialization.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationWatchDetails(
    @JvmField val watchId: String,
) : NavigationDestination
