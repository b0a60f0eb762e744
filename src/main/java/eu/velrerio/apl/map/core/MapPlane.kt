package eu.velrerio.apl.map.core

/**
 * One aircraft as drawn on the map: position, the values its label shows, and how it is drawn
 * ([opacity], [kind], [bearingDegrees], the direction its icon points).
 */
data class MapPlane(
    val hex: String,
    val latitude: Double,
    val longitude: Double,
    val trackDegrees: Float?,
    val altitudeFt: Int?,
    val groundSpeedKnots: Int?,
    val onGround: Boolean,
    val callsign: String?,
    val squawk: String?,
    val aircraftType: String?,
    val category: String?,
    val military: Boolean,
    val opacity: Float,
    val kind: AircraftKind,
    val registration: String?,
    val bearingDegrees: Float?,
)
