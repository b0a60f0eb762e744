/*
 * Serializable wrapper holding a list of LegacyAircraftCacheItem entries.
 */
package eu.velrerio.apl.backup.core

import kotlinx.serialization.Serializable

@Serializable
data class LegacyAircraftCache(
    val items: List<LegacyAircraftCacheItem>,
)
