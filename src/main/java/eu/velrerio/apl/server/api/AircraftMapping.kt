package eu.velrerio.apl.server.api

import android.location.Location
import java.time.Instant
import kotlin.math.roundToInt
import eu.velrerio.apl.main.core.aircraft.Aircraft as AppAircraft

/**
 * The app's aircraft for this server observation, as known at [evaluatedAt]. A position without
 * its own observation time counts as seen at [evaluatedAt].
 */
fun Aircraft.toAircraft(evaluatedAt: Instant): AppAircraft = AppAircraft(
    hex = id,
    fetchedAt = evaluatedAt,
    callsign = callsign,
    registration = registration,
    airframe = aircraftType,
    squawk = squawk,
    military = military,
    ladd = ladd,
    pia = pia,
    altitudeFt = altitudeFeet?.roundToInt(),
    onGround = onGround,
    speedGround = groundSpeedKnots?.toFloat(),
    trackDeg = trackDegrees,
    location = Location(LOCATION_PROVIDER).also { location ->
        location.latitude = position.latitude
        location.longitude = position.longitude
        altitudeFeet?.let { location.altitude = it * METERS_PER_FOOT }
    },
    positionSeenAt = position.observedAt?.let(Instant::ofEpochMilli) ?: evaluatedAt,
    messageSeenAt = evaluatedAt,
)

private const val LOCATION_PROVIDER = "server"

private const val METERS_PER_FOOT = 0.3048
