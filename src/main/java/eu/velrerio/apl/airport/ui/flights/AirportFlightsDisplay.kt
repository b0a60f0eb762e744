package eu.velrerio.apl.airport.ui.flights

import eu.velrerio.apl.airport.core.AirportFlightList
import java.time.Instant

data class AirportFlightsDisplay(
    val sources: List<Source>,
    val sections: List<Section>,
) {
    data class Source(val kind: SourceKind, val state: SourceState)

    /**
     * count is stored apart from rows; nothing here ties it to rows.size.
     */
    data class Section(
        val kind: SectionKind,
        val count: Int,
        val rows: List<Row>,
        val showMoreDirection: String?,
        /** The label of its tab; the kind's name when null. */
        val title: String? = null,
    )

    data class Row(
        val key: String,
        val id: String,
        val identity: Identity,
        val airline: String?,
        val otherAirport: OtherAirport?,
        val status: FlightStatus?,
        val live: Boolean,
        val time: EventTime?,
        val evidence: List<Evidence>,
        val aircraftHex: String?,
        val aircraftType: String?,
    )

    /**
     * Sealed, so a when over Identity must cover all four cases; Unidentified is one shared
     * object.
     */
    sealed interface Identity {
        data class Flight(val callsign: String?, val number: String?) : Identity
        data class Registration(val registration: String) : Identity
        data class Hex(val hex: String) : Identity
        data object Unidentified : Identity
    }

    data class OtherAirport(val code: String?, val name: String?, val flag: String?)

    enum class TimeKind { SCHEDULED, EXPECTED, ACTUAL }

    data class EventTime(val kind: TimeKind, val basis: Basis?, val clock: ClockTime)

    /** The tabs of the flight list, each showing one wire [direction]. */
    enum class SectionKind(val direction: String) { ARRIVALS("arrival"), DEPARTURES("departure") }

    /** A flight's status as the server names it ([wire]). */
    enum class FlightStatus(val wire: String) {
        ON_GROUND("on_ground"),
        APPROACHING("approaching"),
        DEPARTED("departed"),
        EN_ROUTE("en_route"),
        SCHEDULED("scheduled"),
        DELAYED("delayed"),
        BOARDING("boarding"),
        LANDED("landed"),
        CANCELLED("cancelled"),
        DIVERTED("diverted"),
    }

    /** What a flight entry rests on, as the server names it ([wire]). */
    enum class Evidence(val wire: String) { SCHEDULE("schedule"), POSITION("position") }

    /** What a reported time was taken from, as the server names it ([wire]). */
    enum class Basis(val wire: String) { SCHEDULE("schedule"), GATE("gate"), RUNWAY("runway"), POSITION("position") }

    /** Where the list's flights come from, as the server names it ([wire]). */
    enum class SourceKind(val wire: String) { LIVE("live"), SCHEDULE("schedule") }

    /** How a source answered, as the server names it ([wire]). */
    enum class SourceState(val wire: String) { OK("ok"), PARTIAL("partial"), UNAVAILABLE("unavailable") }

    companion object {
        /**
         * The display of [list] in [zone] as of [now]: one section per [SectionKind], and the sources
         * whose kind and state are known.
         */
        fun from(list: AirportFlightList, zone: DisplayZone, now: Instant) = AirportFlightsDisplay(
            sources = list.sources.mapNotNull { source ->
                val kind = SourceKind.entries.find { it.wire == source.kind }
                val state = SourceState.entries.find { it.wire == source.state }
                if (kind != null && state != null) Source(kind, state) else null
            },
            sections = SectionKind.entries.map { kind -> list.fromSection(zone, now, kind, kind.direction) },
        )
    }
}

/** A direction of airport flights as the server names it ("arrival", "departure"). */
typealias AirportFlightDirection = String
