package eu.velrerio.apl.watch.ui

/**
 * A parsed altitude range in feet. `min`/`max` null = open on that side.
 */
data class AltitudeBand(
    val minFt: Int?,
    val maxFt: Int?,
)
