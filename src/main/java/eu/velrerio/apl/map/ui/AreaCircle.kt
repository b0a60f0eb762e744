package eu.velrerio.apl.map.ui

/** A circular map area: its centre and its radius in metres, as a location watch stores it. */
data class AreaCircle(val latitude: Double, val longitude: Double, val radiusMeters: Float)
