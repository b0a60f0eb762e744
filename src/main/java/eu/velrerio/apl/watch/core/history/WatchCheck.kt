package eu.velrerio.apl.watch.core.history

import java.time.Instant

/**
 * One check of a watch that found aircraft: when it ran, the aircraft it matched and how many
 * matched in total (the server may list fewer ids than the total).
 */
data class WatchCheck(
    val checkedAt: Instant,
    val aircraftIds: List<String>,
    val totalMatching: Int,
)
