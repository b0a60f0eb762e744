/*
 * A serializable navigation destination carrying an optional hex string and note, both null unless
 * given.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationCreateAircraftWatch(
    @JvmField val hex: String? = null,
    @JvmField val note: String? = null,
) : NavigationDestination
