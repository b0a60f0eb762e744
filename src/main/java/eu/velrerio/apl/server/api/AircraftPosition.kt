/*
 * Serializable position with required latitude and longitude, where observedAt may be missing and
 * then defaults to null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AircraftPosition(
    val latitude: Double,
    val longitude: Double,
    val observedAt: Long? = null,
)
