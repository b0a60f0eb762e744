package eu.velrerio.apl.server.access

import eu.velrerio.apl.server.api.AccessLimits
import eu.velrerio.apl.server.api.AccessResponse
import eu.velrerio.apl.server.api.LinkedFeeder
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
    /** The operations offered ([AccessResponse.features]). */
    val aircraftOperations: Set<String>,
    val limits: AccessLimits,
    /** What usage counts against: the tier, as the server names it. */
    val usageScope: String,
    val usage: Usage,
    /** The feeder linked to this installation ([AccessResponse.linkedFeeder]). */
    val linkedFeeder: LinkedFeeder? = null,
) {
    enum class Tier { FREE, PRO }

    enum class SubscriptionStatus { NONE, TRIAL, ACTIVE, GRACE, ON_HOLD, PAUSED, EXPIRED }

    val offersWatchList: Boolean get() = !restricted && "watch" in aircraftOperations

    val offersFeederMonitor: Boolean get() = !restricted && (limits.maxActiveFeederMonitors ?: 0) > 0

    val offersAircraftHistory: Boolean get() = !restricted && "history" in aircraftOperations

    /** Whether aircraft history is there for this installation, offered or to be had by upgrading. */
    val hasAircraftHistory: Boolean get() = !restricted

    /** Whether watches of [type] ("squawk", "location"...) may be made; location watches need a linked feeder or PRO. */
    fun allowsWatchType(type: String): Boolean =
        offersWatchList && (type != "location" || tier == Tier.PRO || linkedFeeder?.status == "active")

    /** The server grants this tier through the linked feeder: PRO while that feeder is active. */
    val isGranted: Boolean get() = !restricted && tier == Tier.PRO && linkedFeeder?.status == "active"

    /** PRO from the server without a subscription of its own, on the strength of a linked feeder. */
    val isConsumer: Boolean
        get() = !restricted && tier == Tier.PRO && linkedFeeder != null && subscriptionStatus == SubscriptionStatus.NONE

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
            aircraftOperations = response.features.toSet(),
            limits = response.limits,
            usageScope = response.tier,
            usage = response.usage,
            linkedFeeder = response.linkedFeeder,
        )
    }
}
