package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * What this installation may use: its tier, subscription, the features it offers and its limits,
 * together with the current usage.
 */
@Serializable
data class AccessResponse(
    val serverTime: Long,
    val installationId: String,
    val tier: String,
    val subscription: AccessSubscription? = null,
    val features: List<String> = emptyList(),
    val limits: AccessLimits,
    val requests: RequestLimits? = null,
    val usage: Usage,
)

/** Stored-object limits of an installation; null where the tier sets none. */
@Serializable
data class AccessLimits(
    val maxStoredWatches: Int? = null,
    val maxActiveFeederMonitors: Int? = null,
    val maxStoredFeederMonitors: Int? = null,
)
