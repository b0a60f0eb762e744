package eu.velrerio.apl.search.ui.actions

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/** The actions sheet of one aircraft of the search results, named by its [hex] code. */
@Serializable
data class DestinationSearchAction(
    @JvmField val hex: String,
) : NavigationDestination
