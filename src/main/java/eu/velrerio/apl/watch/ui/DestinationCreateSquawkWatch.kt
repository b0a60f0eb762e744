/*
 * Destination with optional squawk and note, both null by default; @JvmField exposes them as plain
 * Java fields.
 */
package eu.velrerio.apl.watch.ui

import eu.velrerio.apl.common.navigation.NavigationDestination
import kotlinx.serialization.Serializable

@Serializable
data class DestinationCreateSquawkWatch(
    @JvmField val squawk: String? = null,
    @JvmField val note: String? = null,
) : NavigationDestination
