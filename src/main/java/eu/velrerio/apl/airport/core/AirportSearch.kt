package eu.velrerio.apl.airport.core

/**
 * What a finished airport search produced: [Answered] with its results, or one of the
 * non-result states [Restricted], [Unavailable], [RateLimited], [Failed], [Revoked] and
 * [UpdateRequired].
 */
sealed interface AirportSearch {

    /**
     * Matching airports in result order. Empty means nothing matched, not an error.
     */
    data class Answered(val results: List<AirportRow>) : AirportSearch

    /**
     * Carries no payload, unlike Failed. An empty Answered is a successful search and is never
     * reported through one of these states.
     */
    data object Restricted : AirportSearch

    data object Unavailable : AirportSearch

    data object RateLimited : AirportSearch

    /** Any other failure; [error] is carried for diagnostics. */
    data class Failed(val error: Exception) : AirportSearch

    /** Access to the search was revoked. */
    data object Revoked : AirportSearch

    /** This build is too old for the search backend. */
    data object UpdateRequired : AirportSearch
}
