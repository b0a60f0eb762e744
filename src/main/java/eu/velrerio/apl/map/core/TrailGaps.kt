package eu.velrerio.apl.map.core

import eu.velrerio.apl.server.api.TrailPoint
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.time.Duration.Companion.hours

/**
 * Detection of gap-hops in an aircraft's trail: two consecutive samples
 * more than a minimum gap apart whose position jump fits a real flight.
 */
object TrailGaps {

    /** Two samples further apart than this are a fresh trail, not a hop. */
    val MAX_GAP_DURATION_MS = 6.hours.inWholeMilliseconds

    /** Largest course change a recovered track may imply around a hop. */
    val MAX_TURN_RAD = Math.toRadians(90.0)

    /**
     * Every hop in the chronological [trail] longer than [minGapMs].
     * A hop survives only when the surrounding samples line up like a real
     * flight: a direct gap at airborne speed with bounded-turn course
     * continuations on both sides, each side [flying]. [keep] then filters what survives.
     */
    fun find(
        trail: List<TrailPoint>,
        minGapMs: Long,
        keep: (TrailGap) -> Boolean,
    ): ArrayList<TrailGap> {
        val hops = ArrayList<TrailGap>()
        for (i in 0 until trail.size - 1) {
            val from = trail[i]
            val to = trail[i + 1]
            val gapMs = to.observedAt - from.observedAt
            // The gap must be strictly longer than minGapMs and at most six hours.
            if (gapMs <= minGapMs || gapMs > MAX_GAP_DURATION_MS) continue
            val distanceM = Geo.haversineDistanceM(from.latitude, from.longitude, to.latitude, to.longitude)
            // A near-zero position jump is an aircraft sitting on the
            // ground, never an airborne hop.
            if (distanceM < 100.0) continue
            // Metres per second divided by 0.5144 m/s per knot; 100 km over 600 s is about 167
            // m/s, roughly 324 kt.
            val gapSpeedKt = distanceM / (gapMs / 1000.0) / 0.5144444444444445
            if (gapSpeedKt < 50.0 || gapSpeedKt > 1200.0) continue // 50 kt .. 1200 kt
            // Neighbours must be strictly earlier or later, so duplicate timestamps are skipped; a
            // missing neighbour on either side drops the hop.
            val before = trail.subList(0, i).lastOrNull { it.observedAt < from.observedAt } ?: continue
            val after = trail.subList(i + 2, trail.size).firstOrNull { it.observedAt > to.observedAt } ?: continue
            if (!flying(before, from, minGapMs) || !flying(to, after, minGapMs)) continue
            // Real flights keep their course across a gap. The straight
            // hypothesis fails if either side requires a >90° turn.
            val beforeBearing = bearing(from, before)
            val afterBearing = bearing(to, after)
            val directBearing = bearing(from, to)
            // bearing(from, before) points backwards, so adding PI gives the course arriving at
            // from.
            if (turnAngleRad(beforeBearing + PI, directBearing) > MAX_TURN_RAD) continue
            if (turnAngleRad(afterBearing, bearing(to, from) + PI) > MAX_TURN_RAD) continue
            val gap = TrailGap(from, to)
            if (keep(gap)) hops += gap
        }
        return hops
    }

    /**
     * Initial great-circle bearing in radians, -PI..PI, zero at north and positive eastward.
     */
    fun bearing(from: TrailPoint, to: TrailPoint): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        return atan2(y, x)
    }

    /** Smallest angle between two bearings, in 0..PI. */
    private fun turnAngleRad(a: Double, b: Double): Double {
        // Sums with PI can exceed PI, so the difference is folded: 3.0 against -3.0 gives 6.0,
        // then 2PI - 6.0 ≈ 0.28.
        var d = abs(a - b) % (2 * PI)
        if (d > PI) d = 2 * PI - d
        return d
    }

    /** Whether two samples could be one flight — joinable traces vs an implausible jump. */
    fun flying(a: TrailPoint, b: TrailPoint, minGapMs: Long): Boolean {
        val gapMs = b.observedAt - a.observedAt
        // Longer gaps are hops themselves, not continuous trace.
        if (gapMs > minGapMs) return false
        val distanceM = Geo.haversineDistanceM(a.latitude, a.longitude, b.latitude, b.longitude)
        // 50 kt is about 25.7 m/s.
        val minMps = 50 * 1852.0 / 3600.0 // ~50 kt
        return distanceM / (gapMs / 1000.0) >= minMps
    }
}
