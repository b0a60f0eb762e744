/*
 * A serializable navigation destination carrying an optional callsign and note, both null unless
 * given.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationCreateFlightWatch(
    @JvmField val callsign: String? = null,
    @JvmField val note: String? = null,
) : NavigationDestination
