package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * What this installation may use: its tier, subscription, the operations it offers ([features]:
 * "map", "search", "watch", "history", "overlays", "airport_flights"), its limits, and the current
 * usage. The usage counts against the tier: [UsageUpdate.scope] names it.
 */
@Serializable
data class AccessResponse(
    val serverTime: Long,
    val installationId: String,
    val tier: String,
    val restricted: Boolean = false,
    val subscription: AccessSubscription? = null,
    val features: List<String> = emptyList(),
    val limits: AccessLimits = AccessLimits(),
    val usage: Usage,
    /** The feeder linked to this installation; null when none is. */
    val linkedFeeder: LinkedFeeder? = null,
)

/** Limits of an installation; null where the tier sets none. */
@Serializable
data class AccessLimits(
    val maxRadiusNm: Double? = null,
    val maxStoredWatches: Int? = null,
    val maxActiveFeederMonitors: Int? = null,
    val maxStoredFeederMonitors: Int? = null,
    val maxLocationWatchRadiusKm: Int? = null,
)
