/*
 * Serializable position sample with latitude, longitude, an optional altitude in feet, and its
 * observation time.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class TrailPoint(
    val latitude: Double,
    val longitude: Double,
    val altitudeFeet: Double? = null,
    @JvmField val observedAt: Long,
)
