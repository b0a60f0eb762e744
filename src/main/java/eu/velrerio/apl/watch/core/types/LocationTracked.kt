package eu.velrerio.apl.watch.core.types

/**
 * An aircraft the location watch currently tracks, by its hex code.
 */
data class LocationTracked(
    override val hex: String,
) : Tracked
