/*
 * Holds one aircraft for a map as a serializable record: only id and position are required, and
 * every other attribute defaults to null or false.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * When decoding, any field other than id and position may be missing from the input and then takes
 * its default.
 */
@Serializable
data class MapAircraft(
    val id: String,
    val position: AircraftPosition,
    val callsign: String? = null,
    val aircraftType: String? = null,
    val altitudeFeet: Double? = null,
    val onGround: Boolean? = null,
    val trackDegrees: Double? = null,
    val trueHeadingDegrees: Double? = null,
    val groundSpeedKnots: Double? = null,
    val squawk: String? = null,
    val military: Boolean = false,
    val ladd: Boolean = false,
    val pia: Boolean = false,
    val category: String? = null,
    val kind: String? = null,
    val registration: String? = null,
)
