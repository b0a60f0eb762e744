package eu.velrerio.apl.watch.core.history

import java.time.Instant

/** The latest sighting of a watch: the aircraft [hex] (upper case), its [callsign] and when it was seen. */
data class LastSighting(
    val hex: String,
    val callsign: String?,
    val at: Instant,
)
