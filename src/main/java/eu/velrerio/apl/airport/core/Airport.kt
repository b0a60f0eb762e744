package eu.velrerio.apl.airport.core

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * An airport as the server describes it. Serialized by [`Airport$$serializer`] (18 elements, the
 * first six required); [Airport$Companion] hands that serializer out.
 */
@Parcelize
data class Airport(
    @JvmField val id: String,
    @JvmField val name: String,
    /** The airport type, e.g. `large_airport`; gives [size]. */
    @JvmField val type: String,
    @JvmField val ident: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val municipality: String? = null,
    @JvmField val country: String? = null,
    @JvmField val region: String? = null,
    @JvmField val icao: String? = null,
    @JvmField val iata: String? = null,
    @JvmField val local: String? = null,
    /** The code a search matched this airport by. */
    @JvmField val matchedCode: String? = null,
    @JvmField val elevationFt: Int? = null,
    @JvmField val scheduledService: Boolean? = null,
    @JvmField val website: String? = null,
    @JvmField val wikipedia: String? = null,
    @JvmField val timeZone: String? = null,
) : Parcelable {

    typealias Size = `Airport$Size`

    /**
     * Deserialization constructor: bit i of [seen] marks element i as read; the six required
     * elements (mask 63) must all be there.
     */
    constructor(
        seen: Int,
        id: String?,
        name: String?,
        type: String?,
        ident: String?,
        latitude: Double,
        longitude: Double,
        municipality: String?,
        country: String?,
        region: String?,
        icao: String?,
        iata: String?,
        local: String?,
        matchedCode: String?,
        elevationFt: Int?,
        scheduledService: Boolean?,
        website: String?,
        wikipedia: String?,
        timeZone: String?,
    ) : this(
        requireSeen(seen, id),
        name!!,
        type!!,
        ident!!,
        latitude,
        longitude,
        municipality,
        country,
        region,
        icao,
        iata,
        local,
        matchedCode,
        elevationFt,
        scheduledService,
        website,
        wikipedia,
        timeZone,
    )

    @IgnoredOnParcel
    val size: Size
        get() = when (type) {
            "large_airport" -> Size.LARGE
            "medium_airport" -> Size.MEDIUM
            "small_airport" -> Size.SMALL
            else -> Size.OTHER
        }
}

/** The id of a decoded airport, once the six required elements were all read. */
@OptIn(InternalSerializationApi::class)
private fun requireSeen(seen: Int, id: String?): String {
    if (63 != (seen and 63)) {
        throwMissingFieldException(seen, 63, `Airport$$serializer`.INSTANCE.descriptor)
    }
    return id!!
}

/** [`Airport$$serializer`] as Kotlin files name it (`@file:UseSerializers`). */
@Suppress("UNCHECKED_CAST")
object AirportSerializer : KSerializer<Airport> by (`Airport$$serializer`.INSTANCE as KSerializer<Airport>)
