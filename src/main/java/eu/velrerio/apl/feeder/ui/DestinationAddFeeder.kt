/*
 * Serializable navigation destination for adding a feeder; both arguments default to null, so
 * neither is required.
 */
package eu.velrerio.apl.feeder.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationAddFeeder(
    val qrData: String? = null,
    val receiverId: String? = null,
) : NavigationDestination
