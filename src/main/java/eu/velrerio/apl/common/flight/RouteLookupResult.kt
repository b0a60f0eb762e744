package eu.velrerio.apl.common.flight

/**
 * The outcome of a route lookup. Only Found carries a route, and only Unavailable is worth
 * retrying.
 */
public sealed interface RouteLookupResult {

    public data class Found(val route: FlightRoute) : RouteLookupResult

    /** There is no route for this callsign. */
    public data object None : RouteLookupResult

    /**
     * The lookup did not resolve. This is not a negative result; the lookup may be retried once
     * [retryAtElapsed] (elapsed realtime) has passed.
     */
    public data class Unavailable(val retryAtElapsed: Long) : RouteLookupResult
}
