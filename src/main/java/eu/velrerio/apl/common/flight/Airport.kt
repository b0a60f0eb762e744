package eu.velrerio.apl.common.flight

/**
 * An airport. Everything except the ICAO code may be unknown.
 */
data class Airport(
    val icaoCode: String,
    val iataCode: String?,
    val name: String?,
    val countryName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val catalogueId: String?,
    /** Field elevation in feet. */
    val elevationFt: Int?,
    /** Time-zone id of the airport, if known. */
    val timeZone: String?,
) {
    /** IATA code when present (e.g. "JFK"), falling back to ICAO. */
    val displayLabel: String get() = iataCode ?: icaoCode
}
