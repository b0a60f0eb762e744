package eu.velrerio.apl.common.flight

import java.time.Instant

/**
 * Resolved route for a single flight. Either end may be null when that airport isn't known,
 * so callers must handle missing endpoints.
 */
public data class FlightRoute(
    val callsign: String,
    val origin: Airport?,
    val destination: Airport?,
    val seenAt: Instant,
)
