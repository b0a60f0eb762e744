/*
 * Serializable status of one history hour; isFinal uses the JSON key final and defaults to false.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HistoryHourStatus(
    val hour: Long,
    val coverage: String,
    @SerialName("final") val isFinal: Boolean = false,
)
