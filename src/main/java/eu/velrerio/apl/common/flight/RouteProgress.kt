package eu.velrerio.apl.common.flight

import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.LIVE_WITHIN
import eu.velrerio.apl.map.core.Geo.haversineDistanceM
import java.time.Duration
import java.time.Instant
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/** How far in the future a reported position may lie and still be accepted. */
val MAX_FUTURE_SKEW: Duration = Duration.ofSeconds(60)

private const val EARTH_RADIUS_M = 6_371_000.0
private const val MIN_ROUTE_LENGTH_M = 10_000.0
private const val MAX_ROUTE_LENGTH_M = 19_000_000.0
private const val AT_AIRPORT_RADIUS_M = 15_000.0

/**
 * Estimates where [aircraft] is along [route]. Falls back to [RouteProgress.Unknown] whenever the
 * callsign doesn't match, the endpoints or the position are missing or invalid, the position is
 * not recent, or the aircraft is too far off the route.
 */
fun progressOf(route: FlightRoute, aircraft: Aircraft?, nowInstant: Instant): RouteProgress {
    val destination = route.destination
    val origin = route.origin
    if (aircraft == null) return RouteProgress.Unknown
    // Trimmed the same way as the route lookup keys, so padded callsigns still match.
    if (aircraft.callsign?.trim() != route.callsign) return RouteProgress.Unknown

    if (origin == null) return RouteProgress.Unknown
    val oLat = origin.latitude ?: return RouteProgress.Unknown
    val oLon = origin.longitude ?: return RouteProgress.Unknown
    if (destination == null) return RouteProgress.Unknown
    val dLat = destination.latitude ?: return RouteProgress.Unknown
    val dLon = destination.longitude ?: return RouteProgress.Unknown
    if (!isValid(oLat, oLon) || !isValid(dLat, dLon)) return RouteProgress.Unknown

    val routeLength = haversineDistanceM(oLat, oLon, dLat, dLon)
    // Under 10 km the endpoints are nearly the same place, so the fraction is unstable.
    // Near-antipodal endpoints have no single great circle.
    if (routeLength < MIN_ROUTE_LENGTH_M || routeLength > MAX_ROUTE_LENGTH_M) return RouteProgress.Unknown

    val location = aircraft.location ?: return RouteProgress.Unknown
    val aLat = location.latitude
    val aLon = location.longitude
    if (!isValid(aLat, aLon)) return RouteProgress.Unknown

    val positionSeenAt = aircraft.positionSeenAt ?: return RouteProgress.Unknown
    val age = Duration.between(positionSeenAt, nowInstant)
    // Accepts positions up to 60 s ahead of now, to allow for clock skew, and younger than
    // LIVE_WITHIN.
    if (age >= LIVE_WITHIN || age < MAX_FUTURE_SKEW.negated()) return RouteProgress.Unknown

    return when (aircraft.onGround) {
        true -> {
            val nearOrigin = haversineDistanceM(oLat, oLon, aLat, aLon) <= AT_AIRPORT_RADIUS_M
            val nearDest = haversineDistanceM(dLat, dLon, aLat, aLon) <= AT_AIRPORT_RADIUS_M
            when {
                // Only unambiguous when exactly one of the two airports is in range.
                nearOrigin xor nearDest -> if (nearOrigin) RouteProgress.AtOrigin else RouteProgress.AtDestination
                else -> RouteProgress.Unknown
            }
        }

        false -> {
            val crossTrack = crossTrackDistanceM(oLat, oLon, dLat, dLon, aLat, aLon)
            // Example: for a 400 km route the limit is max(50 km, 100 km) = 100 km. Shorter routes
            // keep the 50 km floor.
            if (crossTrack > max(50_000.0, 0.25 * routeLength)) return RouteProgress.Unknown

            val alongTrack = alongTrackDistanceM(oLat, oLon, dLat, dLon, aLat, aLon)
            // Allowed overshoot before the origin and past the destination.
            val slack = (routeLength * 0.05).coerceIn(15_000.0, 20_000.0)
            if (alongTrack < -slack || alongTrack > slack + routeLength) return RouteProgress.Unknown

            // The clamp is needed because the slack lets alongTrack fall slightly outside
            // 0..routeLength.
            RouteProgress.Airborne((alongTrack / routeLength).coerceIn(0.0, 1.0).toFloat())
        }

        // An unknown ground state can't be placed on the route.
        null -> RouteProgress.Unknown
    }
}

/** Distance of the point from the great circle running from the start towards the end point. */
private fun crossTrackDistanceM(
    startLat: Double,
    startLon: Double,
    endLat: Double,
    endLon: Double,
    lat: Double,
    lon: Double,
): Double {
    val angular = haversineDistanceM(startLat, startLon, lat, lon) / EARTH_RADIUS_M
    val bearingDelta = bearingRad(startLat, startLon, lat, lon) - bearingRad(startLat, startLon, endLat, endLon)
    // The clamp keeps asin from returning NaN when rounding pushes its argument just past ±1.
    return abs(asin((sin(bearingDelta) * sin(angular)).coerceIn(-1.0, 1.0)) * EARTH_RADIUS_M)
}

/** Distance from the start point to the point's projection onto the start-to-end great circle. */
private fun alongTrackDistanceM(
    startLat: Double,
    startLon: Double,
    endLat: Double,
    endLon: Double,
    lat: Double,
    lon: Double,
): Double {
    val angular = haversineDistanceM(startLat, startLon, lat, lon) / EARTH_RADIUS_M
    val bearingDelta = bearingRad(startLat, startLon, lat, lon) - bearingRad(startLat, startLon, endLat, endLon)
    // atan2 keeps the sign, so points behind the start give a negative distance.
    return atan2(cos(bearingDelta) * sin(angular), cos(angular)) * EARTH_RADIUS_M
}

/** Where an aircraft is along its route. */
sealed interface RouteProgress {
    /** Not known: see [progressOf]. */
    data object Unknown : RouteProgress

    /** On the ground at the origin airport. */
    data object AtOrigin : RouteProgress

    /** On the ground at the destination airport. */
    data object AtDestination : RouteProgress

    /** In the air, [fraction] (0..1) of the way from origin to destination. */
    data class Airborne(val fraction: Float) : RouteProgress
}

/** A latitude and longitude in degrees that name a point. */
private fun isValid(lat: Double, lon: Double): Boolean =
    lat.isFinite() && lon.isFinite() && lat in -90.0..90.0 && lon in -180.0..180.0

/** Initial bearing in radians of the great circle from the first point to the second (degrees). */
private fun bearingRad(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val phi1 = Math.toRadians(lat1)
    val phi2 = Math.toRadians(lat2)
    val dLambda = Math.toRadians(lon2 - lon1)
    return atan2(sin(dLambda) * cos(phi2), cos(phi1) * sin(phi2) - sin(phi1) * cos(phi2) * cos(dLambda))
}

/** How near an airborne aircraft must be to an airport of its route for a height above it. */
private const val NEAR_AIRPORT_RADIUS_M = 30_000.0

/**
 * The height of [aircraft] above the nearer airport of [route], while it flies within 30 km of it;
 * null on the ground, away from both airports, or whenever [progressOf] would find the callsign,
 * the airport, the position or its age unusable. The geometric altitude is preferred, since field
 * elevations are heights above sea level.
 */
fun heightAboveAirport(route: FlightRoute, aircraft: Aircraft?, nowInstant: Instant): HeightAboveAirport? {
    if (aircraft == null || aircraft.onGround != false) return null
    if (aircraft.callsign?.trim() != route.callsign) return null
    val location = aircraft.location ?: return null
    if (!isValid(location.latitude, location.longitude)) return null
    val positionSeenAt = aircraft.positionSeenAt ?: return null
    val age = Duration.between(positionSeenAt, nowInstant)
    if (age >= LIVE_WITHIN || age < MAX_FUTURE_SKEW.negated()) return null
    val altitudeFt = aircraft.altitudeGeomFt ?: aircraft.altitudeFt ?: return null
    val nearest = listOfNotNull(route.origin, route.destination)
        .filter { it.elevationFt != null && it.latitude != null && it.longitude != null }
        .map { it to haversineDistanceM(it.latitude!!, it.longitude!!, location.latitude, location.longitude) }
        .filter { (_, distance) -> distance <= NEAR_AIRPORT_RADIUS_M }
        .minByOrNull { (_, distance) -> distance }
        ?.first
        ?: return null
    return HeightAboveAirport(nearest, altitudeFt - nearest.elevationFt!!)
}
