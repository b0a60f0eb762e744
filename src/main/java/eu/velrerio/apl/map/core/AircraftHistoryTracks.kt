package eu.velrerio.apl.map.core

import eu.velrerio.apl.server.api.HistoryHourStatus
import eu.velrerio.apl.server.api.TrailPoint

/** Loaded history of one aircraft, as the history player reads it. */
object AircraftHistoryTracks {

    /**
     * The points of the window [from] (inclusive) to [until] (exclusive), in time order. Points
     * further apart than [maxGapMs] belong to different runs of the trail. [runs] are the value
     * runs (for example kind "callsign") seen over the window, [hours] the recording coverage per
     * hour, and [omittedUntil] the end of the part of the window left out, if any.
     */
    data class Track(
        val from: Long,
        val until: Long,
        val maxGapMs: Long,
        val points: List<TrailPoint>,
        val runs: List<Run>,
        val hours: List<HistoryHourStatus>,
        val omittedUntil: Long?,
        val registration: String?,
        val aircraftType: String?,
        val category: String?,
        /** The aircraft's hex as the server answered it; null when unknown. */
        val aircraftId: String? = null,
    )

    /** One value of [kind] held from [startAt] until it was last seen at [lastSeenAt]. */
    data class Run(
        val kind: String,
        val value: String?,
        val startAt: Long,
        val lastSeenAt: Long,
    )
}
