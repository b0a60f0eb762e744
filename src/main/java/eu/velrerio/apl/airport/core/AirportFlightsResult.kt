package eu.velrerio.apl.airport.core

import eu.velrerio.apl.server.api.AirportFlightsResponse

/**
 * A terminal airport-flights result. Each state is answered separately so it can be rendered
 * differently. Raw `outcome` tokens are passed on as plain strings.
 */
sealed interface AirportFlightsResult {

    /** The server answered with a flights response. */
    data class Answered(val response: AirportFlightsResponse) : AirportFlightsResult

    /** The requested airport is not known. */
    data object UnknownAirport : AirportFlightsResult

    /** Airport flights is not offered to this client. */
    data object NotOffered : AirportFlightsResult

    /** The flights allowance is exhausted. */
    data object AllowanceExhausted : AirportFlightsResult

    /** A cooldown is active until [untilElapsed]. */
    data class CoolingDown(val untilElapsed: Long) : AirportFlightsResult

    /** Flights are unavailable until [untilElapsed]. */
    data class FlightsUnavailable(val untilElapsed: Long) : AirportFlightsResult

    /** The request is not allowed for this scope. */
    data object Restricted : AirportFlightsResult

    /** The request was revoked. */
    data object Revoked : AirportFlightsResult

    /** The request ran past its deadline. */
    data object Expired : AirportFlightsResult

    /** A server-answered outcome the client does not recognize. */
    data class UnknownOutcome(val outcome: String) : AirportFlightsResult

    /** The app is too old to handle the server's answer. */
    data object UpdateRequired : AirportFlightsResult

    /**
     * Keeps the raw outcome token as a plain string, like UnknownOutcome, but is its own state so
     * it can be rendered apart from an unrecognized outcome.
     */
    data class ReloadNeeded(val outcome: String) : AirportFlightsResult
    /**
     * Holds the caught exception rather than a server outcome; being typed as Exception, it can
     * never carry an Error.
     */
    data class Failed(val error: Exception) : AirportFlightsResult
}
