package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The server's answer for one term or watch of a batch. [status] is "answered", "matched",
 * "absent", "inconclusive" or a rejection; [aircraftIds] point into the batch's aircraft;
 * [expiresAt] is epoch milliseconds.
 */
@Serializable
data class QueryOutcome(
    val status: String,
    val aircraftIds: List<String> = emptyList(),
    val complete: Boolean = false,
    val capped: Boolean = false,
    val totalMatching: Int? = null,
    val expiresAt: Long? = null,
    val charged: Boolean = false,
    val error: QueryError? = null,
)
