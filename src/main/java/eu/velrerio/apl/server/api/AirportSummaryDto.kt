/*
 * Carries one airport's summary as a serializable value: six fields are required and the rest may
 * be null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The serializer that kotlinx.serialization generates requires id, name, type, ident and both
 * coordinates when decoding. Every other property defaults to null, so a field missing from the
 * input decodes as null.
 */
@Serializable
data class AirportSummaryDto(
    val id: String,
    val name: String,
    val type: String,
    val ident: String,
    val latitude: Double,
    val longitude: Double,
    val municipality: String? = null,
    val country: String? = null,
    val region: String? = null,
    val icao: String? = null,
    val iata: String? = null,
    val local: String? = null,
    val matchedCode: String? = null,
    val elevationFt: Int? = null,
    val scheduledService: Boolean? = null,
    val website: String? = null,
    val wikipedia: String? = null,
    val timeZone: String? = null,
)
