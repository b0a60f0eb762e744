package eu.velrerio.apl.watch.core.history

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * A watch's activity as local days of hourly slots, the form the activity grid draws: built from
 * the [WatchActivityTimeline] of the last week.
 */
data class WatchActivityGrid(
    val days: List<Day>,
) {
    /** One local [date] and its slots, one per hour of the day. */
    data class Day(
        val date: LocalDate,
        val slots: List<Slot>,
    )

    /**
     * One hour of a day: its [state], how many aircraft it saw ([count]) and the timeline [hours]
     * it holds (none for hours outside the timeline, two where a clock change repeats one).
     */
    data class Slot(
        val state: State,
        val count: Int = 0,
        val hours: List<Instant> = emptyList(),
    )

    /** A slot's activity; where two merge, the one listed first wins. */
    enum class State {
        ACTIVE,
        INACTIVE,
        UNKNOWN,

        /** Before the watch was tracked. */
        BEFORE_TRACKING,

        /** After the current hour. */
        NOT_YET,
    }

    companion object {
        /**
         * The seven local days in [zone] up to the day of [now], from [timeline]: hours after the
         * current one are NOT_YET, hours without a cell UNKNOWN. Cells landing in one slot merge:
         * the first-listed state, the larger count, both hours.
         */
        fun of(timeline: WatchActivityTimeline, now: Instant, zone: ZoneId): WatchActivityGrid {
            val currentHour = now.atZone(zone).toLocalDateTime().truncatedTo(ChronoUnit.HOURS)
            val firstDay = currentHour.toLocalDate().minusDays(6)
            val days = List(7) { dayIndex ->
                val date = firstDay.plusDays(dayIndex.toLong())
                Array(24) { hour ->
                    Slot(if (LocalDateTime.of(date, LocalTime.of(hour, 0)).isAfter(currentHour)) State.NOT_YET else State.UNKNOWN)
                }
            }
            timeline.cells.forEachIndexed { index, cell ->
                val hourTime = timeline.hourAt(index).atZone(zone).toLocalDateTime()
                val dayIndex = ChronoUnit.DAYS.between(firstDay, hourTime.toLocalDate()).toInt()
                if (dayIndex !in days.indices) return@forEachIndexed
                val slots = days[dayIndex]
                val slot = slots[hourTime.hour]
                val state = when (cell) {
                    WatchActivityTimeline.Cell.ACTIVE -> State.ACTIVE
                    WatchActivityTimeline.Cell.INACTIVE -> State.INACTIVE
                    WatchActivityTimeline.Cell.UNKNOWN -> State.UNKNOWN
                }
                val count = timeline.counts[index]
                slots[hourTime.hour] = Slot(
                    if (slot.state.ordinal <= state.ordinal) slot.state else state,
                    maxOf(slot.count, count),
                    slot.hours + timeline.hourAt(index),
                )
            }
            return WatchActivityGrid(days.mapIndexed { index, slots -> Day(firstDay.plusDays(index.toLong()), slots.toList()) })
        }
    }
}
