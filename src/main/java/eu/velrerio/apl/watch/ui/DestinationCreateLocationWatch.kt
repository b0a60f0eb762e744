/*
 * Destination holding optional latitude, longitude, label and note; all default to null, so it can
 * be built with no arguments.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationCreateLocationWatch(
    @JvmField val latitude: Double? = null,
    @JvmField val longitude: Double? = null,
    @JvmField val label: String? = null,
    @JvmField val note: String? = null,
) : NavigationDestination
