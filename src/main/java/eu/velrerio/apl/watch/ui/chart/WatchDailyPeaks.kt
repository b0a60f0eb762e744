package eu.velrerio.apl.watch.ui.chart

import eu.velrerio.apl.common.chart.ChartPoint

import java.time.LocalDate

/**
 * Per-day peak values ([Day.peak], null for a day without one) and the busiest hour
 * ([busiestHour], null when there is none).
 */
data class WatchDailyPeaks(
    val days: ArrayList<Day>,
    val busiestHour: ChartPoint?,
) {
    /**
     * A null peak keeps the date in the list as a day without a value.
     */
    data class Day(val date: LocalDate, val peak: Double?)
}
