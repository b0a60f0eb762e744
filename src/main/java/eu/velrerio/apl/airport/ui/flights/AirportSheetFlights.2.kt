package eu.velrerio.apl.airport.ui.flights

import eu.velrerio.apl.airport.core.AirportFlightList
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.common.flagEmoji

import java.time.Instant
import kotlin.math.max

/**
 * Flattens one direction of the wire list into a display section and maps the wire codes to
 * enums. Aircraft are resolved by `id` from the list's aircraft pool; entries keep wire order.
 * The total is the larger of the provider's total (0 if absent) and the number of rendered rows.
 */
fun AirportFlightList.fromSection(
    zone: DisplayZone,
    today: Instant,
    kind: AirportFlightsDisplay.SectionKind,
    directionId: String,
): AirportFlightsDisplay.Section {
    // A missing direction yields an empty section.
    val section = direction(directionId)
    val rows = (section?.entries ?: emptyList()).map { entry ->
        val plane = entry.aircraftId?.let { aircraft[it] }
        val flight = entry.flight
        val flightNumber = flight?.callsign?.trim()?.takeIf { it.isNotEmpty() }
        val number = flight?.number?.trim()?.takeIf { it.isNotEmpty() }
        val reg = plane?.registration?.trim()?.takeIf { it.isNotEmpty() }
        // Blank values were trimmed to null above, so whitespace-only callsigns fall through to
        // registration, then the uppercased hex id.
        val identity = when {
            flightNumber != null || number != null -> AirportFlightsDisplay.Identity.Flight(flightNumber, number)
            reg != null -> AirportFlightsDisplay.Identity.Registration(reg)
            plane != null -> AirportFlightsDisplay.Identity.Hex(plane.id.uppercase())
            else -> AirportFlightsDisplay.Identity.Unidentified
        }
        val other = entry.otherAirport?.let { o ->
            val code = listOf(o.iata, o.icao, o.ident).firstOrNull { !it.isNullOrBlank() }
            val name = o.name?.takeIf { it.isNotBlank() }
            // Without a code or a name there is nothing to show, so no other airport is set.
            if (code == null && name == null) null
            else AirportFlightsDisplay.OtherAirport(code, name, flagEmoji(o.country))
        }
        val times = entry.times
        val time = times?.let { t ->
            // Prefer actual, then estimated, then scheduled time.
            val picked = listOf(
                t.actual?.let { AirportFlightsDisplay.TimeKind.ACTUAL to it },
                t.estimated?.let { AirportFlightsDisplay.TimeKind.EXPECTED to it },
                t.scheduled?.let { AirportFlightsDisplay.TimeKind.SCHEDULED to it },
            ).filterNotNull().firstOrNull()
            picked?.let { (tKind, stamped) ->
                val basis = AirportFlightsDisplay.Basis.entries.find { it.wire == stamped.basis }
                val zoned = Instant.ofEpochMilli(stamped.at).atZone(zone.zone)
                val todayDate = today.atZone(zone.zone).toLocalDate()
                val time = ClockTime(
                    local = zoned.toLocalDateTime(),
                    offset = zoned.offset,
                    date = zoned.toLocalDate().takeIf { it != todayDate },
                )
                AirportFlightsDisplay.EventTime(tKind, basis, time)
            }
        }
        AirportFlightsDisplay.Row(
            key = "${entry.direction}/${entry.key}",
            dir = entry.direction,
            identity = identity,
            airlineName = flight?.airline?.name?.trim()?.takeIf { it.isNotEmpty() },
            other = other,
            status = AirportFlightsDisplay.FlightStatus.entries.find { it.wire == entry.status },
            estimated = entry.estimated == true,
            time = time,
            evidence = entry.evidence.mapNotNull { code ->
                AirportFlightsDisplay.Evidence.entries.find { it.wire == code }
            },
            aircraftId = plane?.id,
            aircraftType = plane?.type,
        )
    }
    return AirportFlightsDisplay.Section(
        kind = kind,
        total = max(section?.total ?: 0, rows.size),
        rows = rows,
        nextDirection = section?.takeIf { it.next != null }?.direction,
    )
}

fun AirportDetailsState.getFlightsAirportId(): String {
    return when (val best = best) {
        is AirportTarget.Full -> best.airport.id
        is AirportTarget.Partial -> best.ref.id
    }
}
