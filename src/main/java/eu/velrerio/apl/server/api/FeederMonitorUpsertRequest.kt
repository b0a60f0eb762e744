/*
 * Serializable upsert body whose single field, offlineAfterMinutes, may be absent and then stays
 * null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeederMonitorUpsertRequest(
    @SerialName("offlineAfterMinutes") val offlineAfterMinutes: Int? = null,
)
