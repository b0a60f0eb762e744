@file:UseSerializers(RequestRateSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * @param viewing ... wherever we load data, except "search"/"watch" below
 * @param search ... searching for sets of specific names (titles)
 * @param watch ... reading watchlist data, from any source
 * @param concurrency ... how many scheduled operations can poll/process in parallel ...
 */
@Serializable
data class RequestLimits(
    val viewing: RequestRate,
    val search: RequestRate,
    val watch: RequestRate,
    val concurrency: Int,
)
