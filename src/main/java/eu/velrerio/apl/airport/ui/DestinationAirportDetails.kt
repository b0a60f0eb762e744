/*
 * A navigation destination carrying one AirportTarget, marked @Serializable so
 * kotlinx.serialization can encode and decode it.
 */
package eu.velrerio.apl.airport.ui

import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationAirportDetails(
    val target: AirportTarget
) : NavigationDestination
