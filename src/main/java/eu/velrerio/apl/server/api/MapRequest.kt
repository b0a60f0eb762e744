package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * The map viewport and what the map needs inside it. trailSince and trailLegStart continue the
 * selected aircraft's trail; both are null without a selection.
 */
@Serializable
data class MapRequest(
    val south: Double,
    val north: Double,
    val west: Double,
    val east: Double,
    val selected: String? = null,
    val pinned: List<String> = emptyList(),
    val trailSince: Long? = null,
    val trailLegStart: Long? = null,
    val militaryOnly: Boolean = false,
    val kinds: List<String>? = null,
)
