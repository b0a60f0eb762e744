package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The feeder linked to this installation ([AccessResponse.linkedFeeder]). [status] is "active",
 * "inactive" or "not_found"; [linkedAt] and [lastActiveAt] are epoch milliseconds, 0 when unknown.
 */
@Serializable
data class LinkedFeeder(
    val feederId: String,
    val status: String? = null,
    val linkedAt: Long = 0L,
    val lastActiveAt: Long = 0L,
)
