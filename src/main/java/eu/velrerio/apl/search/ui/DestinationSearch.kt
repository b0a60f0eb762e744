package eu.velrerio.apl.search.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/**
 * The search tab, optionally searching for aircraft by [hex] codes, [squawk] codes or flight
 * callsigns ([fpl]). Every field defaults to null, so this destination can be built without
 * arguments.
 */
@Serializable
data class DestinationSearch(
    val hex: List<String>? = null,
    val squawk: List<String>? = null,
    val fpl: List<String>? = null,
) : NavigationDestination
