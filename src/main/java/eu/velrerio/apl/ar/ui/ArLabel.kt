package eu.velrerio.apl.ar.ui

import eu.velrerio.apl.common.flight.FlightRoute

/**
 * One aircraft as the AR view labels it: who it is, how far and how high it is, its route when
 * known, and where its label goes (normalized 0..1 from the view's left and top edge). [opacity]
 * fades labels of farther aircraft.
 */
data class ArLabel(
    val hex: String,
    val callsign: String?,
    val registration: String?,
    val airframe: String?,
    val altitudeFt: Int?,
    val onGround: Boolean,
    val distanceM: Double,
    val elevationDeg: Float,
    val route: FlightRoute?,
    val screenXNorm: Float,
    val screenYNorm: Float,
    val opacity: Float,
)
