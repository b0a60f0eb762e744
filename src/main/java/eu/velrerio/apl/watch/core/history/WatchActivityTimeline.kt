package eu.velrerio.apl.watch.core.history

import java.time.Duration
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.ArrayList

/**
 * Hourly activity over a window.
 *
 * [cells] and [counts] run in parallel from [from], one slot per
 * whole hour; [hourAt] maps an index back to its wall-clock hour.
 */
data class WatchActivityTimeline(
    val from: Instant,
    val cells: ArrayList<Cell>,
    val counts: ArrayList<Int>,
) {
    init {
        // Every index into cells must also be valid in counts, because both are read with the same
        // hour index counted from from.
        require(counts.size == cells.size) {
            "${counts.size} counts for ${cells.size} cells"
        }
    }

    val activeHours: Int get() = cells.count { it == Cell.ACTIVE }

    /** True if at least one hour in the window is not [Cell.UNKNOWN]. */
    val hasData: Boolean get() = cells.any { it != Cell.UNKNOWN }

    /**
     * Index 3 maps to from plus three hours; the index is not checked against the size of cells
     * here.
     */
    fun hourAt(index: Int): Instant = from + HOUR.multipliedBy(index.toLong())

    /**
     * One backend history page: the number of aircraft seen during
     * [hour], the page's [coverage] verdict, and whether the hour is
     * [isFinal].
     */
    data class Hour(
        val hour: Instant,
        val aircraftCount: Int,
        val coverage: String,
        val isFinal: Boolean,
    )

    enum class Cell { ACTIVE, INACTIVE, UNKNOWN }

    companion object {
        val HOUR: Duration = Duration.ofHours(1)
        val DAY: Duration = Duration.ofDays(1)

        /**
         * The timeline of the whole hours from [since] (its hour) up to and including the hour of
         * [asOf], from the [rollups] of the server watch [serverWatchId] at [revision]. An hour with
         * aircraft is active, one the server covered without any is inactive, the rest unknown.
         */
        fun build(
            since: Instant,
            asOf: Instant,
            rollups: List<WatchServerRollupEntity>,
            serverWatchId: String?,
            revision: Long?,
        ): WatchActivityTimeline {
            val from = since.truncatedTo(ChronoUnit.HOURS)
            val slots = if (asOf.isBefore(from)) 0 else Duration.between(from, asOf).toHours().toInt() + 1
            // Several sources may report one hour; the one with the most aircraft counts.
            val byHour = rollups
                .filter { it.serverWatchId == serverWatchId && it.revision == revision }
                .groupBy { it.hour.truncatedTo(ChronoUnit.HOURS) }
                .mapValues { (_, hour) -> hour.maxBy { it.aircraftCount } }
            val cells = ArrayList<Cell>(slots)
            val counts = ArrayList<Int>(slots)
            for (index in 0 until slots) {
                val rollup = byHour[from + HOUR.multipliedBy(index.toLong())]
                cells += when {
                    rollup == null -> Cell.UNKNOWN
                    rollup.aircraftCount > 0 -> Cell.ACTIVE
                    rollup.coverage != "none" -> Cell.INACTIVE
                    else -> Cell.UNKNOWN
                }
                counts += rollup?.aircraftCount ?: 0
            }
            return WatchActivityTimeline(from, cells, counts)
        }
    }
}
