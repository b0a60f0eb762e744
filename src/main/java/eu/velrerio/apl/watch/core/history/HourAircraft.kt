package eu.velrerio.apl.watch.core.history

import java.time.Instant

/** One aircraft a server-backed watch saw in an hour, as the hour's drill-down lists it. */
data class HourAircraft(
    val hex: String,
    val lastSeenAt: Instant,
    val callsign: String? = null,
    val registration: String? = null,
    val aircraftType: String? = null,
    val airlineName: String? = null,
)
