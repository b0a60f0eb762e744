/*
 * Describes a serializable watch list response; the file-level annotation makes
 * WatchListLimitsSerializer encode and decode the limits field.
 */
@file:UseSerializers(WatchListLimitsSerializer::class)

package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * leasePausesAt and deletesAt default to null, so decoding accepts input that omits them.
 */
@Serializable
data class WatchListResponse(
    val serverTime: Long,
    val revision: Long,
    val state: String,
    val limits: WatchListLimits,
    val watches: List<Watch>,
    val cursor: Long,
    val leasePausesAt: Long? = null,
    val deletesAt: Long? = null,
)
