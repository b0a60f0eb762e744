package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so this destination can be built without arguments.
 */
@Serializable
data class DestinationCreateLocationWatch(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val label: String? = null,
    val note: String? = null,
) : NavigationDestination
