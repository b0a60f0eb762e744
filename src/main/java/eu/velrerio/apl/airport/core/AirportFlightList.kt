/*
 * Holds one evaluated flight list for an airport as immutable data, with flight entries grouped
 * per direction and aircraft held in a map keyed by string id. Callers reach a direction's entries
 * through direction(), which matches by exact name.
 */
package eu.velrerio.apl.airport.core

import eu.velrerio.apl.server.api.AirportFlightEntryDto
import eu.velrerio.apl.server.api.AirportFlightsSourceDto
import java.time.Instant

/**
 * An airport's evaluated flight list, with its entries grouped by direction and the aircraft they
 * reference keyed by id.
 */
data class AirportFlightList(
    val evaluationId: String,
    val evaluatedAt: Instant,
    val expiresAt: Instant?,
    val evaluationExpiresAt: Instant?,
    val airport: AirportInfo?,
    val sources: List<AirportFlightsSourceDto>,
    val directions: List<Direction>,
    val aircraft: Map<String, Aircraft>,
) {
    /**
     * Scans directions in list order and returns the first whose name equals the argument exactly,
     * or null when none does; with duplicate names, later ones are never returned.
     */
    fun direction(name: String): Direction? = directions.firstOrNull { it.direction == name }

    data class AirportInfo(
        val id: String,
        val timeZone: String?,
        val elevationFt: Int?,
    )

    data class Direction(
        val direction: String,
        val total: Int?,
        val next: String?,
        val entries: List<AirportFlightEntryDto>,
    )

    data class Aircraft(
        val id: String,
        val registration: String?,
        val type: String?,
    )
}
