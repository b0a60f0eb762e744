package eu.velrerio.apl.watch.core.types

/**
 * An aircraft the aircraft watch currently tracks, by its hex code.
 */
data class AircraftTracked(
    val hex: String,
)
