/*
 * Serializable navigation destination for a feeder action; its receiver id is required, having no
 * default.
 */
package eu.velrerio.apl.feeder.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationFeederAction(
    val receiverId: String,
) : NavigationDestination
