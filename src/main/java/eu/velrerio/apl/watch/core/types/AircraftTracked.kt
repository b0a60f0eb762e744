package eu.velrerio.apl.watch.core.types

/**
 * An aircraft the aircraft watch currently tracks, by its hex code.
 */
data class AircraftTracked(
    override val hex: String,
) : Tracked
