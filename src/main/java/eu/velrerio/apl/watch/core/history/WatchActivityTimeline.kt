package eu.velrerio.apl.watch.core.history

import java.time.Duration
import java.time.Instant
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
    }
}
