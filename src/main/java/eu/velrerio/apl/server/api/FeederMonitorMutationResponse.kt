/*
 * Serializable reply to a monitor change, pairing the new revision with one feeder entry.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class FeederMonitorMutationResponse(
    val revision: Long,
    val feeder: FeederMonitorEntry,
)
