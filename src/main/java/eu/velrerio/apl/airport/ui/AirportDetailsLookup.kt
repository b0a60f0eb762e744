package eu.velrerio.apl.airport.ui

import eu.velrerio.apl.airport.core.Airport
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportSearch
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsDisplay.Code
import eu.velrerio.apl.airport.ui.AirportDetailsDisplay.CodeKind

/**
 * The airport of [search] that [ref] names: the one with its ICAO code, else the one with its IATA
 * code. Null when the search did not answer or answered without it.
 */
internal fun resolveAirportLookup(ref: AirportRef, search: AirportSearch): Airport? {
    val airports = (search as? AirportSearch.Answered)?.results?.map { it.airport } ?: return null
    return ref.icao?.let { icao -> airports.firstOrNull { it.icao.equals(icao, ignoreCase = true) } }
        ?: ref.iata?.let { iata -> airports.firstOrNull { it.iata.equals(iata, ignoreCase = true) } }
}

/**
 * The label-card content of this target: from the full [airport] when there is one (given, or the
 * target's own), else from what the partial reference knows.
 */
internal fun AirportTarget.from(airport: Airport?): AirportDetailsDisplay {
    val full = airport ?: (this as? AirportTarget.Full)?.airport
    if (full != null) {
        return AirportDetailsDisplay(
            title = full.name,
            codes = listOfNotNull(
                full.iata?.let { Code(CodeKind.IATA, it) },
                full.icao?.let { Code(CodeKind.ICAO, it) },
                full.ident.takeIf { it != full.icao }?.let { Code(CodeKind.IDENT, it) },
                full.local?.takeIf { it != full.ident }?.let { Code(CodeKind.LOCAL, it) },
            ),
            municipality = full.municipality,
            region = full.region,
            country = full.country,
            type = AirportDetailsDisplay.Type(full.size, full.type),
            latitude = full.latitude,
            longitude = full.longitude,
            elevationFt = full.elevationFt,
            scheduledService = full.scheduledService,
            website = full.website,
            wikipedia = full.wikipedia,
        )
    }
    val ref = (this as AirportTarget.Partial).ref
    return AirportDetailsDisplay(
        title = name,
        codes = listOfNotNull(ref.iata?.let { Code(CodeKind.IATA, it) }, ref.icao?.let { Code(CodeKind.ICAO, it) }),
        municipality = null,
        region = null,
        country = ref.countryName,
        type = null,
        latitude = ref.latitude,
        longitude = ref.longitude,
        elevationFt = ref.elevationFt,
        scheduledService = null,
        website = null,
        wikipedia = null,
    )
}
