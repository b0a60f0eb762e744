package eu.velrerio.apl.main.core.aircraft

import android.location.Location
import eu.velrerio.apl.map.core.AircraftKind
import java.time.Instant

/**
 * One aircraft as the app shows it and caches it (one `aircraft_cache` row): identity,
 * description and its last reported state. [hex] is the ICAO address; [positionSeenAt] and
 * [messageSeenAt] are when the position and the last message were received, [fetchedAt] when the
 * app got this reading.
 */
data class Aircraft(
    val hex: String,
    val fetchedAt: Instant,
    val source: String? = null,
    val callsign: String? = null,
    val registration: String? = null,
    val description: String? = null,
    val airframe: String? = null,
    val operator: String? = null,
    val airline: Airline? = null,
    val squawk: String? = null,
    val emergency: String? = null,
    val military: Boolean = false,
    val ladd: Boolean = false,
    val pia: Boolean = false,
    val temperatureOutside: Int? = null,
    val altitudeFt: Int? = null,
    val onGround: Boolean? = null,
    val altitudeGeomFt: Int? = null,
    val altitudeRate: Int? = null,
    val speedGround: Float? = null,
    val speedAir: Int? = null,
    val trackDeg: Double? = null,
    val groundTrackDeg: Float? = null,
    val location: Location? = null,
    @JvmField val positionSeenAt: Instant? = null,
    val messageSeenAt: Instant? = null,
) {
    /** The broad kinds of the map's kind filter. */
    typealias Kind = AircraftKind
}
