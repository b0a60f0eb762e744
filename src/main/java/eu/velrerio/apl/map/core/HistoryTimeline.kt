package eu.velrerio.apl.map.core

import eu.velrerio.apl.server.api.TrailPoint
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Timeline math for the history player. A track is split into [edges] (hops between
 * points no further apart than the track's gap limit), [stretches] (runs of such points),
 * [sightings] (points standing alone) and [gaps], all clipped to the track window, and
 * sliced per local day on demand.
 */
class HistoryTimeline(
    val track: AircraftHistoryTracks.Track,
    val zone: ZoneId,
) {
    /** A hop between two consecutive points, clipped to the window. */
    data class Edge(
        val a: TrailPoint,
        val b: TrailPoint,
        val start: Long,
        val end: Long,
    ) {
        /** The 2000 ft altitude band of the hop's end point, given by its midpoint. */
        val bandFeet: Double? get() = b.altitudeFeet?.let { (floor(it / 2000.0) + 0.5) * 2000.0 }

        fun pointAt(timeMs: Long): TrailPoint {
            val fromAltitude = a.altitudeFeet
            val toAltitude = b.altitudeFeet
            // Edges are only built when b is later than a, so the divisor is never zero. The clamp
            // keeps times before or after the hop on its end points.
            val fraction = ((timeMs - a.observedAt).toDouble() / (b.observedAt - a.observedAt))
                .coerceIn(0.0, 1.0)
            // Wrapping the difference makes a hop across the antimeridian go the short way. For
            // example, 179 to -179 gives -358, wrapped to 2, so the midpoint is 180 rather than 0.
            val dLon = wrapLongitude(b.longitude - a.longitude)
            return TrailPoint(
                latitude = (b.latitude - a.latitude) * fraction + a.latitude,
                longitude = wrapLongitude(dLon * fraction + a.longitude),
                altitudeFeet = if (fromAltitude != null && toAltitude != null) {
                    (toAltitude - fromAltitude) * fraction + fromAltitude
                } else {
                    null
                },
                observedAt = timeMs,
            )
        }
    }

    /**
     * Heading and speed are null when the position comes from a lone sighting.
     */
    data class Position(val point: TrailPoint, val trackDegrees: Float?, val speedKnots: Int?)

    /** A trail piece between two points, with its altitude band. */
    data class CursorPiece(
        val from: TrailPoint,
        val to: TrailPoint,
        val bandFeet: Double?,
        val done: Boolean,
    )

    /** Progress up to the cursor: the edges already done, the one being entered, and the passed sightings and gaps. */
    data class Passed(
        val edgesDone: List<Int>,
        val edgeEntered: Int?,
        val sightings: ArrayList<TrailPoint>,
        val gaps: ArrayList<TrailGap>,
    )

    val from: Long = track.from
    val until: Long = track.until

    val edges: ArrayList<Edge>
    val sightings: ArrayList<TrailPoint>
    val stretches: ArrayList<Stretch>

    /** Gaps between the track's points that overlap the window. */
    val gaps: ArrayList<TrailGap>

    init {
        val builtEdges = ArrayList<Edge>()
        val builtSightings = ArrayList<TrailPoint>()
        val built = ArrayList<Stretch>()

        val current = ArrayList<TrailPoint>()

        fun flush() {
            // A lone point becomes a sighting, a longer run a stretch; both only inside the window.
            when {
                current.size == 1 -> {
                    val point = current.single()
                    // The window is half-open, from inclusive and until exclusive.
                    if (from <= point.observedAt && point.observedAt < until) builtSightings.add(point)
                }
                current.size > 1 -> {
                    val s = max(current.first().observedAt, from)
                    val e = min(current.last().observedAt, until)
                    // A run wholly outside the window clips to an empty range and is dropped.
                    if (e > s) built.add(Stretch(s, e, callsignOver(s, e)))
                }
            }
            current.clear()
        }

        for (point in track.points) {
            val last = current.lastOrNull()
            // A hop longer than the gap limit closes the current run before this point joins a new
            // one.
            if (last != null && point.observedAt - last.observedAt > track.maxGapMs) flush()

            // An edge only covers the part of the hop that lies inside the window.
            if (last != null && point.observedAt > last.observedAt &&
                point.observedAt - last.observedAt <= track.maxGapMs
            ) {
                val s = max(last.observedAt, from)
                val e = min(point.observedAt, until)
                if (e > s) builtEdges.add(Edge(last, point, s, e))
            }
            // A point with the same timestamp as the previous one is not added to the run again.
            if (last == null || point.observedAt != last.observedAt) current.add(point)
        }
        // Closes the final run, which no later gap would flush.
        flush()

        // Points repeating the previous timestamp are left out when looking for gaps.
        val sightingPoints = track.points.filterIndexed { i, p ->
            i == 0 || p.observedAt != track.points[i - 1].observedAt
        }
        edges = builtEdges
        sightings = builtSightings
        stretches = built

        // Only gaps that overlap the window in open-interval terms are kept.
        gaps = TrailGaps.find(sightingPoints, track.maxGapMs) { true }
            .filterTo(ArrayList()) { it.to.observedAt > from && it.from.observedAt < until }
    }

    /** The local days the window touches. */
    val days: List<LocalDate> = if (until <= from) {
        emptyList()
    } else {
        // until is exclusive, so a window ending exactly at midnight does not add the following
        // day.
        val lastDate = localDate(until - 1)
        generateSequence(localDate(from)) { it.plusDays(1) }
            .takeWhile { !it.isAfter(lastDate) }
            .toList()
    }

    /**
     * If callsign runs overlap, the last matching one wins. A blank callsign becomes null.
     */
    fun callsignAt(timeMs: Long): String? =
        track.runs.lastOrNull { it.kind == "callsign" && timeMs in it.startAt..it.lastSeenAt }
            ?.value?.trim()?.ifEmpty { null }

    /** The callsign whose run overlaps [from, until] the longest. */
    fun callsignOver(from: Long, until: Long): String? =
        track.runs.filter { it.kind == "callsign" }
            .maxByOrNull { min(it.lastSeenAt, until) - maxOf(it.startAt, from) }
            ?.takeIf { min(it.lastSeenAt, until) >= max(it.startAt, from) }
            ?.value?.trim()?.ifEmpty { null }

    /** The timeline clipped to one local day, [start] to [end]. */
    data class Day(
        val date: LocalDate,
        val start: Long,
        val end: Long,
        val edges: ArrayList<Edge>,
        val sightings: ArrayList<TrailPoint>,
        val stretches: ArrayList<Stretch>,
        val spans: List<Span>,
        val gaps: ArrayList<TrailGap>,
    ) {
        /** Index of the first edge whose end lies after [cursor], or the edge count if there is none. */
        fun firstEndingAfter(cursor: Long): Int =
            -edges.binarySearch { edge: Edge -> if (edge.end > cursor) 1 else -1 } - 1
    }

    /** A run of points clipped to the window, with the callsign that covers it the longest. */
    data class Stretch(val start: Long, val end: Long, val callsign: String?)

    /** A time band marked by [kind]: partly recorded, not recorded, omitted, or outside the window. */
    data class Span(val start: Long, val end: Long, val kind: SpanKind)

    enum class SpanKind { PARTIAL, NOT_RECORDED, OMITTED, OUTSIDE }

    /** Result of advancing playback: the new cursor, whether playback goes on, and how long to hold there. */
    data class Step(val cursor: Long, val playing: Boolean, val holdMs: Long) {
        constructor(cursor: Long, playing: Boolean) : this(cursor, playing, 0L)
    }

    private val dayCache = LinkedHashMap<LocalDate, Day>()

    /**
     * Each date is built once and then reused. Synchronized because the map itself is not
     * thread-safe.
     */
    @Synchronized
    fun day(date: LocalDate): Day = dayCache.getOrPut(date) { buildDay(date) }

    fun localDate(timeMs: Long): LocalDate = Instant.ofEpochMilli(timeMs).atZone(zone).toLocalDate()

    private fun buildDay(date: LocalDate): Day {
        // Day bounds come from the zone's start of day, so a day across a DST change is 23 or 25
        // hours long.
        val dayStart = date.atStartOfDay(zone).toInstant().toEpochMilli()
        val dayEnd = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
        val dayEdges = edges.mapNotNullTo(ArrayList()) { e ->
            val s = max(e.start, dayStart)
            val f = min(e.end, dayEnd)
            // Only the time range is clipped to the day. The original end points are kept, so
            // interpolation still spans the whole hop.
            if (f > s) Edge(e.a, e.b, s, f) else null
        }
        val daySightings = sightings.filterTo(ArrayList()) { it.observedAt in dayStart until dayEnd }
        val dayStretches = stretches.mapNotNullTo(ArrayList()) { s ->
            val a = max(s.start, dayStart)
            val b = min(s.end, dayEnd)
            if (b > a) Stretch(a, b, s.callsign) else null
        }
        val dayGaps = gaps.filterTo(ArrayList()) { it.to.observedAt > dayStart && it.from.observedAt < dayEnd }
        val daySpans = buildList {
            fun add(a: Long, b: Long, kind: SpanKind) {
                val s = max(a, dayStart)
                val e = min(b, dayEnd)
                if (e > s) add(Span(s, e, kind))
            }
            // Hours are 3,600,000 ms long and are clipped to the window first, then to the day.
            // Coverage values other than "none" and "partial" add no span.
            for (h in track.hours) when (h.coverage) {
                "none" -> add(maxOf(h.hour, from), minOf(h.hour + 3_600_000L, until), SpanKind.NOT_RECORDED)
                "partial" -> add(maxOf(h.hour, from), minOf(h.hour + 3_600_000L, until), SpanKind.PARTIAL)
            }
            track.omittedUntil?.let { add(from, it, SpanKind.OMITTED) }
            // The parts of the day before and after the window.
            add(dayStart, from, SpanKind.OUTSIDE)
            add(until, dayEnd, SpanKind.OUTSIDE)
        }
        // Spans may overlap. They are only ordered by start.
        return Day(date, dayStart, dayEnd, dayEdges, daySightings, dayStretches,
            daySpans.sortedBy { it.start }, dayGaps)
    }

    /**
     * The aircraft drawn at [cursor] of [day]: the tracked aircraft (its hex upper-cased, as the
     * replay names it) where it was then, or nothing when there is no position for that time.
     */
    fun traffic(day: Day, cursor: Long): List<MapPlane> =
        listOfNotNull(planeAt(cursor.coerceIn(day.start, day.end - 1), track.aircraftId.orEmpty().uppercase()))

    /** The map plane at [timeMs], or null when there is no position for that time. */
    fun planeAt(timeMs: Long, id: String): MapPlane? {
        val position = positionAt(timeMs) ?: return null
        return MapPlane(
            id, position.point.latitude, position.point.longitude,
            position.trackDegrees, position.point.altitudeFeet?.roundToInt(),
            position.speedKnots, false, callsignAt(timeMs),
            null, track.aircraftType, track.category,
            false, 1f, AircraftKind.UNKNOWN,
            null, position.trackDegrees,
        )
    }

    fun positionAt(timeMs: Long): Position? {
        // Edges are appended in point order and only for rising timestamps, so their starts ascend
        // and a binary search works. Both ends count as inside, so at a shared boundary either
        // neighbouring edge may match.
        val edge = edges.binarySearch { e -> if (timeMs < e.start) 1 else if (timeMs > e.end) -1 else 0 }.takeIf { it >= 0 }
            ?.let { edges[it] }
        return if (edge != null) {
            // Position is interpolated along the hop; heading and speed are the hop's
            // great-circle bearing and average ground speed.
            val a = edge.a
            val b = edge.b
            val hopSeconds = (b.observedAt - a.observedAt) / 1000.0
            val point = edge.pointAt(timeMs)
            val lat1 = Math.toRadians(a.latitude)
            val lat2 = Math.toRadians(b.latitude)
            val dLon = Math.toRadians(wrapLongitude(b.longitude - a.longitude))
            // atan2 gives the initial great-circle bearing in (-180, 180].
            val bearing = Math.toDegrees(
                atan2(cos(lat2) * sin(dLon), sin(lat2) * cos(lat1) - cos(dLon) * (cos(lat2) * sin(lat1)))
            )
            val knots = if (hopSeconds > 0.0) {
                val dLat = lat2 - lat1
                val haversine = sin(dLon / 2.0) * sin(dLon / 2.0) * (cos(lat2) * cos(lat1)) +
                    sin(dLat / 2.0) * sin(dLat / 2.0)
                // 6880.13 is twice the earth radius in nautical miles.
                (asin(sqrt(haversine.coerceIn(0.0, 1.0))) * 6880.13 / hopSeconds * 3600.0).roundToInt()
            } else {
                null
            }
            // Shifts the bearing into [0, 360), for example -90 becomes 270.
            Position(point, ((bearing + 360.0) % 360.0).toFloat(), knots)
        } else {
            // Outside any edge, fall back to the nearest sighting within a minute.
            val sample = sightings.minByOrNull { abs(it.observedAt - timeMs) }
            if (sample != null && abs(sample.observedAt - timeMs) <= 60_000) Position(sample, null, null) else null
        }
    }

    /** [Companion.advance], called on a timeline. */
    fun advance(day: Day, cursor: Long, deltaMs: Long): Step = Companion.advance(day, cursor, deltaMs)

    /** [Companion.playFrom], called on a timeline. */
    fun playFrom(day: Day, cursor: Long): Long = Companion.playFrom(day, cursor)

    companion object {
        /**
         * Moves [cursor] forward by [deltaMs] through the day's stretches, jumping over time
         * between them and stopping on sightings that lie in between.
         */
        fun advance(day: Day, cursor: Long, deltaMs: Long): Step {
            var now = cursor
            var remaining = deltaMs
            while (true) {
                val stretch = day.stretches.firstOrNull { now >= it.start && now < it.end }
                if (stretch == null) {
                    val next = day.stretches.firstOrNull { it.start > now }
                    // Only sightings strictly after now count, so a call starting on a sighting
                    // moves past it instead of stopping again.
                    val sighting = day.sightings.firstOrNull { it.observedAt > now }
                    if (sighting != null && (next == null || sighting.observedAt < next.start)) {
                        // Stopping on a sighting drops whatever is left of deltaMs and asks for a
                        // one-second hold.
                        return Step(sighting.observedAt, true, 1000L)
                    }
                    // With nothing ahead, playback stops, kept inside the day at day.end - 1.
                    if (next == null) return Step(min(now, day.end - 1), false)
                    // Jumping to the next stretch uses none of the remaining time.
                    now = next.start
                    continue
                }
                val target = now + remaining
                if (target < stretch.end) return Step(target, true)
                // Stretches are half-open, so at stretch.end the next pass looks for what follows.
                remaining -= stretch.end - now
                now = stretch.end
            }
        }

        /** Where playback starts: [cursor] while anything still lies ahead of it, else the day's first stretch or sighting. */
        fun playFrom(day: Day, cursor: Long): Long {
            // Ends are clamped the same way advance clamps its stop, so a cursor parked at day.end
            // - 1 counts as finished and playback restarts.
            if (day.stretches.any { min(it.end, day.end - 1) > cursor }) return cursor
            if (day.sightings.any { it.observedAt > cursor }) return cursor
            val firstStretch = day.stretches.firstOrNull()?.start
            val firstSighting = day.sightings.firstOrNull()?.observedAt
            val first = when {
                firstStretch == null -> firstSighting
                firstSighting == null -> firstStretch
                else -> min(firstStretch, firstSighting)
            }
            // A day with neither stretches nor sightings leaves the cursor unchanged.
            return first ?: cursor
        }
    }
}

/** Brings a longitude or longitude difference into [-180, 180]. */
private fun wrapLongitude(degrees: Double): Double {
    var d = degrees
    // Loops handle any multiple of 360, so 540 becomes 180.
    while (d > 180.0) d -= 360.0
    while (d < -180.0) d += 360.0
    return d
}
