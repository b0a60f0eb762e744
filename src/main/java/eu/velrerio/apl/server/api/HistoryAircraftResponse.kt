/*
 * Serializable history payload for one aircraft, carrying points and runs as untyped JSON
 * elements.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding requires the fields without defaults; runs, hours and the descriptive strings may be
 * absent.
 */
@Serializable
data class HistoryAircraftResponse(
    val serverTime: Long,
    val aircraftId: String,
    val from: Long,
    val until: Long,
    val maxGapMs: Long,
    val points: List<JsonElement>,
    val runs: List<JsonElement> = emptyList(),
    val registration: String? = null,
    val aircraftType: String? = null,
    val category: String? = null,
    val hours: List<HistoryHourStatus> = emptyList(),
    val usage: UsageUpdate,
)
