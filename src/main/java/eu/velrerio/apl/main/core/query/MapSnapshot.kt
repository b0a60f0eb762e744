package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.api.SelectedLastSeen
import eu.velrerio.apl.server.api.TrailPoint
import eu.velrerio.apl.server.api.UsageUpdate

/** Map snapshot: visible aircraft, the optional selection with its trail, and the usage update. */
data class MapSnapshot(
    val query: AircraftRepo.ViewingQuery.Map,
    val trailSince: Long?,
    val aircraft: List<Aircraft>,
    val selected: Aircraft?,
    val trail: List<TrailPoint>?,
    val trailReset: Boolean,
    val complete: Boolean,
    val capped: Boolean,
    val totalMatching: Int?,
    val snapshot: QuerySnapshot,
    val usage: UsageUpdate,
    val cutoffAltitudeFeet: Double?,
    val trailLegStart: Long?,
    val selectedLastSeen: SelectedLastSeen?,
)
