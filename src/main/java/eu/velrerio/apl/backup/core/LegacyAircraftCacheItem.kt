/*
 * Serializable record of a hex string and an optional registration that defaults to null.
 */
package eu.velrerio.apl.backup.core

import kotlinx.serialization.Serializable

@Serializable
data class LegacyAircraftCacheItem(
    val hex: String,
    val registration: String? = null,
)
