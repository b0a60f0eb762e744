package eu.velrerio.apl.map.ui

import eu.velrerio.apl.watch.ui.RadiusStops
import kotlin.math.abs

/** The index of the stop in [stops] nearest to [target] (the first of equals); -1 when there are none. */
internal fun RadiusStops.nearestIndex(stops: List<Float>, target: Float): Int =
    stops.indices.minByOrNull { abs(stops[it] - target) } ?: -1
