package eu.velrerio.apl.watch.core.types

/**
 * An aircraft the squawk watch currently tracks, by its hex code.
 */
data class SquawkTracked(
    override val hex: String,
) : Tracked
