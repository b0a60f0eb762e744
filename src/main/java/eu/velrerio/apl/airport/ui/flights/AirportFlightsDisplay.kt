package eu.velrerio.apl.airport.ui.flights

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
    )

    data class Row(
        val id: String,
        val direction: String,
        val identity: Identity,
        val airline: String?,
        val otherAirport: OtherAirport?,
        val status: FlightStatus?,
        val estimated: Boolean,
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
}
