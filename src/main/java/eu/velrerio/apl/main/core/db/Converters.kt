/*
 * Room type converters for the aircraft database. An Instant is stored as epoch millis and a
 * Location as "latitude,longitude" text, and null stays null in both directions.
 */
package eu.velrerio.apl.main.core.db

import android.location.Location
import androidx.room.TypeConverter
import java.time.Instant

/**
 * Instants are stored as epoch millis; a location as "latitude,longitude" text.
 */
class Converters {
    @TypeConverter
    fun fromValue(value: Long?): Instant? = value?.let { Instant.ofEpochMilli(it) }

    @TypeConverter
    fun toValue(instant: Instant?): Long? = instant?.toEpochMilli()

    @TypeConverter
    fun toLocation(value: String?): Location? {
        if (value == null) return null
        val parts = value.split(",")
        // Anything other than exactly two comma-separated parts gives null instead of throwing,
        // for example "1,2,3" or text with no comma.
        if (parts.size != 2) return null
        val latitude = parts[0].toDoubleOrNull() ?: return null
        val longitude = parts[1].toDoubleOrNull() ?: return null
        return Location("aircraft_cache").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
    }

    /**
     * Only latitude and longitude are written, so every other Location field is lost on the way
     * back.
     */
    @TypeConverter
    fun fromLocation(location: Location?): String? = location?.let { "${it.latitude},${it.longitude}" }
}
