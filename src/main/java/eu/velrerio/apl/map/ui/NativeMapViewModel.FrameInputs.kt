package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftDetails

/** Everything a frame needs. */
data class FrameInputs(
    val summary: FrameSummary,
    val history: HistoryDetails?,
    val cached: Pair<MapAircraft, TrailData?>?,
    val returned: MapAircraftDetails?,
)
