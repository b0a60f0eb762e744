/*
 * Holds one aircraft's details as shown on the map, built from the app's Aircraft model together
 * with a separately resolved country. The companion factory copies most fields directly and
 * normalises a few of them: the callsign, the on-ground flag, the track and the position text.
 */
package eu.velrerio.apl.map.core

import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.AircraftSourceType
import eu.velrerio.apl.main.core.aircraft.Airline
import java.util.Locale

/**
 * Every field except hex has a default, so callers set only what they know, and value equality
 * comes from the data class.
 */
data class MapAircraftDetails(
    val hex: String,

    // Whether the details are incomplete or come from historical data.
    val isPartial: Boolean = false,
    val isHistorical: Boolean = false,

    // Identity.
    val callsign: String? = null,
    val registration: String? = null,
    val country: String? = null,

    // Description.
    val icaoType: String? = null,
    val typeLong: String? = null,
    val operator: String? = null,
    val airline: Airline? = null,

    // Dynamics.
    val onGround: Boolean = false,
    val altitudeFt: Int? = null,
    val altitudeGeomFt: Int? = null,
    val vertRateFpm: Int? = null,
    val groundSpeedKt: Float? = null,
    val iasKt: Int? = null,
    val trackDegrees: Float? = null,
    val headingDegrees: Double? = null,
    val squawk: String? = null,

    // Environment.
    val tempC: Int? = null,

    // Position label.
    val position: String? = null,

    // Source.
    val sourceType: AircraftSourceType? = null,
    val source: String? = null,

    // Flags.
    val military: Boolean = false,
    val ladd: Boolean = false,
    val pia: Boolean = false,
) {
    /**
     * The factory leaves isPartial, isHistorical, headingDegrees and sourceType at their defaults.
     * A callsign of "  " becomes null and " AB12 " becomes "AB12". A null onGround is treated as
     * false, and trackDeg wins over groundTrackDeg, which is used only when trackDeg is null.
     */
    companion object {
        /** The details the app holds of [aircraft], with the [country] its address belongs to. */
        fun from(aircraft: Aircraft, country: String?): MapAircraftDetails = MapAircraftDetails(
            hex = aircraft.hex,
            callsign = aircraft.callsign?.trim()?.takeIf { it.isNotEmpty() },
            registration = aircraft.registration,
            country = country,
            icaoType = aircraft.airframe,
            typeLong = aircraft.description,
            operator = aircraft.operator,
            airline = aircraft.airline,
            onGround = aircraft.onGround == true,
            altitudeFt = aircraft.altitudeFt,
            altitudeGeomFt = aircraft.altitudeGeomFt,
            vertRateFpm = aircraft.altitudeRate,
            groundSpeedKt = aircraft.speedGround,
            iasKt = aircraft.speedAir,
            trackDegrees = (aircraft.trackDeg ?: aircraft.groundTrackDeg?.toDouble())?.toFloat(),
            squawk = aircraft.squawk,
            tempC = aircraft.temperatureOutside,
            position = aircraft.location?.let {
                // Locale.ROOT keeps the dot as the decimal separator whatever the device locale
                // is. For example, 51.5 and -0.12 give "51.5000, -0.1200".
                String.format(Locale.ROOT, "%.4f, %.4f", it.latitude, it.longitude)
            },
            source = aircraft.source,
            military = aircraft.military,
            ladd = aircraft.ladd,
            pia = aircraft.pia,
        )
    }
}
