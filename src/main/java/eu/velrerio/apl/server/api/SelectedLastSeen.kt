/*
 * Holds a serializable position: latitude, longitude, observation time, and an optional track
 * defaulting to null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class SelectedLastSeen(
    val latitude: Double,
    val longitude: Double,
    val observedAt: Long,
    val trackDegrees: Double? = null,
)
