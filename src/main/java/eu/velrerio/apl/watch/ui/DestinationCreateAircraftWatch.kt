package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/**
 * This is serializable so it can be passed as a navigation destination, and null fields open an
 * empty form.
 */
@Serializable
data class DestinationCreateAircraftWatch(
    val hex: String? = null,
    val note: String? = null,
) : NavigationDestination
