package eu.velrerio.apl.airport.core

import android.os.Parcelable
import kotlin.math.abs
import kotlin.text.trim
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A reference to an airport: its identifiers, display data and optional coordinates.
 * Parcelable for navigation arguments and serializable for storage.
 */
@Parcelize
@Serializable
data class AirportRef(
    /** ICAO identifier, e.g. "KCLT", or null when absent. */
    val icao: String?,
    /** IATA code, e.g. "CLT", or null when absent. */
    val iata: String?,
    /** Display name. */
    val name: String?,
    /** Country name. */
    val countryName: String?,
    /** Latitude in decimal degrees, or null if unknown/unresolved. */
    val latitude: Double?,
    /** Longitude in decimal degrees, or null if unknown/unresolved. */
    val longitude: Double?,
    /** Airport identifier independent of IATA/ICAO. */
    val id: String? = null,
    /** Elevation in feet relative to mean sea level, when known. */
    val elevationFt: Int? = null,
    /** Time zone ID (e.g. "America/New_York"), when known. */
    val timeZone: String? = null,
) : Parcelable {

    companion object {
        /** Trims the value and maps blank results to null. */
        fun String?.cleaned(): String? {
            // Null passes through, and "  " or "" becomes null, so stored fields are never blank
            // strings.
            if (this == null) return null
            val trimmed = this.trim()
            return trimmed.takeUnless { it.isEmpty() }
        }

        /**
         * Builds an [AirportRef], dropping a malformed or absent coordinate pair.
         * Returns null when neither [icao] nor [iata] is present.
         */
        fun create(
            latitude: Double?,
            longitude: Double?,
            elevationFt: Int?,
            icao: String?,
            iata: String?,
            name: String?,
            countryName: String?,
            id: String?,
            timeZone: String?,
        ): AirportRef? {
            val cleanedIcao = icao.cleaned()
            val cleanedIata = iata.cleaned()
            // An airport needs at least one identifier, so blank-only ICAO and IATA values yield
            // null instead of a ref.
            if (cleanedIcao == null && cleanedIata == null) return null
            // The coordinate is kept only as a pair. abs(x) <= Double.MAX_VALUE is false for NaN
            // and infinities, so those are rejected first. Latitude must then lie in -90..90 and
            // longitude in -180..180. For example, 95.0/10.0 or 10.0/NaN stores both as null.
            val validCoordinate = latitude?.takeIf { abs(it) <= Double.MAX_VALUE && longitude != null && abs(longitude) <= Double.MAX_VALUE }
                ?.takeIf { it in -90.0..90.0 }
                ?.takeIf { longitude!! in -180.0..180.0 }
                ?.let { requireNotNull(latitude) to requireNotNull(longitude) }
            return AirportRef(
                latitude = validCoordinate?.first,
                longitude = validCoordinate?.second,
                elevationFt = elevationFt,
                icao = cleanedIcao,
                iata = cleanedIata,
                name = name.cleaned(),
                countryName = countryName.cleaned(),
                id = id.cleaned(),
                timeZone = timeZone.cleaned(),
            )
        }
    }
}
