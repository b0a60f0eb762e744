package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The definition of one watch as the server stores it; the fields mirror [WatchListWatch].
 */
@Serializable
data class WatchUpsertRequest(
    val type: String,
    val value: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val radiusKm: Double? = null,
    val minAltitudeFt: Int? = null,
    val maxAltitudeFt: Int? = null,
    val revision: Int,
)
