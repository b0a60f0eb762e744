package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** The recorded track of one aircraft between from and until (epoch milliseconds). */
@Serializable
data class HistoryAircraftRequest(
    val aircraftId: String,
    val from: Long,
    val until: Long,
)
