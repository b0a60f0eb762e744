/*
 * Pairs an airport with an aircraft's altitude minus that airport's field elevation, in feet.
 */
package eu.velrerio.apl.common.flight

public data class HeightAboveAirport(
    val airport: Airport,
    val heightFt: Int,
)
