package eu.velrerio.apl.common.chart

import java.time.Instant

/** One point of a time chart: [value] at [timestamp]. */
data class ChartPoint(
    val timestamp: Instant,
    val value: Double,
)
