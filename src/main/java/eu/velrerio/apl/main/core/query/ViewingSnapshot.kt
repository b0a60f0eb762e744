package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.api.UsageUpdate

/**
 * Viewing snapshot: matching aircraft, completeness/cap flags, the query snapshot and the usage update.
 */
data class ViewingSnapshot(
    val aircraft: ArrayList<Aircraft>,
    val complete: Boolean,
    val capped: Boolean,
    val totalMatching: Int?,
    val snapshot: QuerySnapshot,
    val usage: UsageUpdate,
)
