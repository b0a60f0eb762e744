package eu.velrerio.apl.airport.ui.flights

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * A flight time converted into the display zone.
 *
 * [date] carries the local calendar date only when the event falls on a different day than
 * the reference instant; null means the same day.
 */
data class ClockTime(
    val local: LocalDateTime,
    val offset: ZoneOffset,
    val date: LocalDate?,
)
