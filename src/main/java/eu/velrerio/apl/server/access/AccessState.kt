package eu.velrerio.apl.server.access

import eu.velrerio.apl.server.api.AccessLimits
import eu.velrerio.apl.server.api.AccessResponse
import eu.velrerio.apl.server.api.Usage
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.time.Instant

/** The server's last answer on what this installation may use, as fetched at [fetchedAt]. */
@Serializable
data class AccessState(
    val installationId: String,
    @Contextual val fetchedAt: Instant,
    val tier: Tier,
    val subscriptionStatus: SubscriptionStatus,
    @Contextual val subscriptionExpiresAt: Instant? = null,
    val restricted: Boolean,
    val features: Set<String>,
    val aircraftOperations: Set<String>,
    val limits: AccessLimits,
    val usageScope: String,
    val usage: Usage,
) {
    enum class Tier { FREE, PRO }

    enum class SubscriptionStatus { NONE, TRIAL, ACTIVE, GRACE, ON_HOLD, PAUSED, EXPIRED }

    val offersWatchList: Boolean get() = !restricted && "watchlist" in features

    val offersFeederMonitor: Boolean get() = !restricted && "feeder_monitor" in features

    val offersAircraftHistory: Boolean get() = !restricted && "aircraft_history" in features

    companion object {
        fun of(response: AccessResponse, fetchedAt: Instant) = AccessState(
            installationId = response.installationId,
            fetchedAt = fetchedAt,
            tier = Tier.entries.firstOrNull { it.name.equals(response.tier, ignoreCase = true) } ?: Tier.FREE,
            subscriptionStatus = response.subscription?.state
                ?.let { state -> SubscriptionStatus.entries.firstOrNull { it.name.equals(state, ignoreCase = true) } }
                ?: SubscriptionStatus.NONE,
            subscriptionExpiresAt = response.subscription?.expiresAt?.let(Instant::ofEpochMilli),
            restricted = response.restricted,
            features = response.features.toSet(),
            aircraftOperations = response.aircraftOperations.toSet(),
            limits = response.limits,
            usageScope = response.usageScope,
            usage = response.usage,
        )
    }
}
