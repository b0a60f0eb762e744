package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.map.core.MapOptions
import kotlinx.serialization.Serializable

/** The map tab, opened with the given [options] (what to select, where to look, what to replay). */
@Serializable
data class DestinationMap(
    val options: MapOptions,
) : NavigationDestination
