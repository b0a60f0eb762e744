package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.api.SelectedLastSeen
import eu.velrerio.apl.server.api.TrailPoint
import eu.velrerio.apl.server.api.UsageUpdate

/** Map snapshot: visible aircraft, the optional selection with its trail, and the usage update. */
data class MapSnapshot(
    @JvmField val query: AircraftRepo.ViewingQuery.Map,
    @JvmField val trailSince: Long?,
    val aircraft: List<Aircraft>,
    @JvmField val selected: Aircraft?,
    @JvmField val trail: List<TrailPoint>?,
    @JvmField val trailReset: Boolean,
    val complete: Boolean,
    val capped: Boolean,
    val totalMatching: Int?,
    @JvmField val snapshot: QuerySnapshot,
    val usage: UsageUpdate,
    val cutoffAltitudeFeet: Double?,
    @JvmField val trailLegStart: Long?,
    val selectedLastSeen: SelectedLastSeen?,
)
