package eu.velrerio.apl.watch.core.types

/**
 * An aircraft the flight watch currently tracks, by its hex code.
 */
data class FlightTracked(
    override val hex: String,
) : Tracked
