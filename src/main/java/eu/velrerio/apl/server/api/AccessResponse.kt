package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * What this installation may use: its tier, subscription, the features and aircraft operations it
 * offers, its limits, and the current usage. features holds "watchlist", "feeder_monitor" and
 * "aircraft_history" where offered; usageScope names what the usage counts against.
 */
@Serializable
data class AccessResponse(
    val serverTime: Long,
    val installationId: String,
    val tier: String,
    val restricted: Boolean = false,
    val subscription: AccessSubscription? = null,
    val features: List<String> = emptyList(),
    val aircraftOperations: List<String> = emptyList(),
    val limits: AccessLimits = AccessLimits(),
    val usageScope: String,
    val usage: Usage,
)

/** Limits of an installation; null where the tier sets none. */
@Serializable
data class AccessLimits(
    val maxRadiusNm: Double? = null,
    val maxStoredWatches: Int? = null,
    val maxActiveFeederMonitors: Int? = null,
    val maxStoredFeederMonitors: Int? = null,
)
