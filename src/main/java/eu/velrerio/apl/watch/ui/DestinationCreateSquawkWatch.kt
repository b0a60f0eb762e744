package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so this destination needs no arguments.
 */
@Serializable
data class DestinationCreateSquawkWatch(
    val squawk: String? = null,
    val note: String? = null,
) : NavigationDestination
