package eu.velrerio.apl.map.core

/**
 * A point-in-time observation of a tracked aircraft.
 */
data class Sighting(
    val latitude: Double,
    val longitude: Double,
    val observedAt: Long,
    val trackDegrees: Float?,
)
