package eu.velrerio.apl.feeder.core.config

import kotlinx.serialization.Serializable

/** Where a feeder's antenna stands. */
@Serializable
data class FeederPosition(
    val latitude: Double,
    val longitude: Double,
) {
    companion object {
        /** "latitude, longitude" in degrees, e.g. "52.52, 13.40"; null unless both are in range. */
        fun fromString(text: String): FeederPosition? {
            val parts = text.split(',').map { it.trim() }
            if (parts.size != 2) return null
            val latitude = parts[0].toDoubleOrNull()?.takeIf { it in -90.0..90.0 } ?: return null
            val longitude = parts[1].toDoubleOrNull()?.takeIf { it in -180.0..180.0 } ?: return null
            return FeederPosition(latitude, longitude)
        }
    }
}
