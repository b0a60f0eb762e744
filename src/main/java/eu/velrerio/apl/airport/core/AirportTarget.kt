@file:UseSerializers(AirportSerializer::class)

package eu.velrerio.apl.airport.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * An airport target, either backed by a full [Airport] record or known only by an [AirportRef].
 */
@Serializable
sealed interface AirportTarget : Parcelable {
    val code: String
    val latitude: Double?
    val longitude: Double?
    val name: String
    val size: Airport.Size

    /** Target backed by the full [Airport] record. */
    @Serializable
    @SerialName("full")
    @Parcelize
    data class Full(val airport: Airport) : AirportTarget {
        /**
         * Prefers IATA, then ICAO, then ident as the last fallback.
         */
        override val code: String get() = airport.iata ?: airport.icao ?: airport.ident
        override val latitude: Double? get() = airport.latitude
        override val longitude: Double? get() = airport.longitude
        override val name: String get() = airport.name
        override val size: Airport.Size get() = airport.size
    }

    /**
     * Target known only by an [AirportRef]; its size is unknown, and the code stands in for a
     * missing name.
     */
    @Serializable
    @SerialName("partial")
    @Parcelize
    data class Partial(val ref: AirportRef) : AirportTarget {
        /**
         * Throws NullPointerException when both iata and icao are null, so every Partial needs at
         * least one of them.
         */
        override val code: String get() = ref.iata ?: ref.icao!!
        override val latitude: Double? get() = ref.latitude
        override val longitude: Double? get() = ref.longitude
        /**
         * When name is null this reads code, so it can throw the same way.
         */
        override val name: String get() = ref.name ?: code
        override val size: Airport.Size get() = Airport.Size.OTHER
    }
}
