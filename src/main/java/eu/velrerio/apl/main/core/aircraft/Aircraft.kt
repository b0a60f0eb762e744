package eu.velrerio.apl.main.core.aircraft

import android.location.Location
import eu.velrerio.apl.map.core.AircraftKind
import java.time.Instant

/**
 * One aircraft as the app shows it: identity, description and its last reported state. [hex] is
 * the ICAO address; [positionSeenAt] and [messageSeenAt] are when the position and the last
 * message were received.
 */
data class Aircraft(
    val hex: String,
    val callsign: String? = null,
    val registration: String? = null,
    val description: String? = null,
    val airframe: String? = null,
    val operator: String? = null,
    val squawk: String? = null,
    val onGround: Boolean? = null,
    val location: Location? = null,
    val positionSeenAt: Instant? = null,
    val messageSeenAt: Instant? = null,
) {
    /** The broad kinds of the map's kind filter. */
    typealias Kind = AircraftKind
}
