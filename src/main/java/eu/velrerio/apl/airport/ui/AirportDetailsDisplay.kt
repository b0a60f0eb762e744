package eu.velrerio.apl.airport.ui

import eu.velrerio.apl.airport.core.Airport.Size

/**
 * Formatted view of an airport for the card-style detail screen.
 * Optional details are nullable so that absent values can be left out.
 */
data class AirportDetailsDisplay(
    val title: String,
    val codes: List<Code>,
    val municipality: String?,
    val region: String?,
    val country: String?,
    val type: Type?,
    val latitude: Double?,
    val longitude: Double?,
    val elevationFt: Int?,
    val scheduledService: Boolean?,
    val website: String?,
    val wikipedia: String?,
) {

    /**
     * Each code carries its kind so it can be labelled on display.
     */
    data class Code(val kind: CodeKind, val value: String)

    enum class CodeKind { IATA, ICAO, IDENT, LOCAL }

    /**
     * Keeps the parsed size together with the raw type string, so the source value stays available
     * alongside it.
     */
    data class Type(val size: Size, val raw: String)
}
