package eu.velrerio.apl.map.core

import kotlin.math.max

/**
 * The selected aircraft's motion between two frames: the [path] it is drawn along (each step a
 * position at a time, in elapsed milliseconds) and the newer position [waiting] to be joined to it.
 */
class SelectedMotion {
    /** The aircraft at [at] (elapsed ms). */
    class Step(val at: Double, val plane: MapPlane)

    /** Steps in time order; [depth] of them. */
    class Path(val steps: List<Step>) {
        val depth: Int get() = steps.size
    }

    /** [lon] brought into the range -180..180 degrees. */
    private fun wrapLongitude(lon: Double): Double =
        if (lon > 180.0) lon - 360.0 else if (lon < -180.0) lon + 360.0 else lon

    var path: Path? = null
    var waiting: Step? = null

    /** [path] without the steps passed before [now], keeping the last one reached. */
    fun pruned(path: Path, now: Double): Path {
        val reached = path.steps.indexOfLast { it.at <= now }
        return if (reached <= 0) path else Path(path.steps.drop(reached))
    }

    /** A path from where [path] has the aircraft at [now] to [waiting]. */
    fun adopt(now: Double, waiting: Step, path: Path): Path {
        val here = planeAt(path, now) ?: return Path(listOf(waiting))
        return Path(listOf(Step(now, here), Step(max(now, waiting.at), waiting.plane)))
    }

    /** The aircraft on [path] at [now]: between the two steps around it, else at the nearer end. */
    fun planeAt(path: Path, now: Double): MapPlane? {
        val steps = path.steps
        if (steps.isEmpty()) return null
        val next = steps.indexOfFirst { it.at > now }
        if (next == 0) return steps.first().plane
        if (next < 0) return steps.last().plane
        val from = steps[next - 1]
        val to = steps[next]
        val t = (now - from.at) / (to.at - from.at)
        val dLon = wrapLongitude(to.plane.longitude - from.plane.longitude)
        return to.plane.copy(
            latitude = from.plane.latitude + (to.plane.latitude - from.plane.latitude) * t,
            longitude = wrapLongitude(from.plane.longitude + dLon * t),
        )
    }
}
