package eu.velrerio.apl.airport.core

/**
 * The scope and revision a load of airport flights runs under, with the airport it is for and an
 * optional [validUntil] expiry.
 */
data class AirportFlightsPass(
    val scope: String,
    val revision: Long,
    val airportId: String?,
    val validUntil: Long?,
)
