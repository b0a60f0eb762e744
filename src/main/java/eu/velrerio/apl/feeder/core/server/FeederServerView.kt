/*
 * Maps one feeder's server data to a single Status by checking fields in a fixed order. A missing
 * feeder id is checked first. With no monitor entry, the refusal decides. Otherwise the entry's
 * pause state, health and unknown reason decide in that order, and timestamps split the pending
 * case. isIdle narrows ONLINE by the latest message rate, and EMPTY is the view for a feeder with
 * no id.
 */
package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.server.api.FeederMonitorEntry

/**
 * Derives the [Status] of one feeder from its monitor entry or refusal.
 */
data class FeederServerView(
    val feederId: String?,
    val entry: FeederMonitorEntry? = null,
    val refusal: FeederServerState.Refusal? = null,
) {
    enum class Status {
        ONLINE, OFFLINE, WAITING, NOT_CHECKED_YET, CHECKED_NO_DATA, CHECKS_FAILING, UPSTREAM_UNAVAILABLE, OUTAGE_SUSPECTED,
        OVER_LIMIT, PAUSED, SERVER_FULL,
        NOT_ACCEPTED,
    }

    val status: Status
        get() = when {
            // A null id wins even when an entry or refusal is present.
            feederId == null -> Status.NOT_ACCEPTED
            // Without an entry, no refusal means waiting, and any refusal other than the two
            // listed means not accepted.
            entry == null -> when (refusal) {
                FeederServerState.Refusal.STORAGE_LIMIT -> Status.OVER_LIMIT
                FeederServerState.Refusal.SERVER_FULL -> Status.SERVER_FULL
                null -> Status.WAITING
                else -> Status.NOT_ACCEPTED
            }
            // Pause is checked before health, so a paused entry reporting "online" still shows as
            // paused or over limit.
            entry.status == "paused" -> if (entry.pauseReason == "over_limit") Status.OVER_LIMIT else Status.PAUSED
            entry.health == "online" -> Status.ONLINE
            entry.health == "offline" -> Status.OFFLINE
            entry.unknownReason == "outage_suspected" -> Status.OUTAGE_SUSPECTED
            entry.unknownReason == "paused" -> Status.PAUSED
            entry.unknownReason == "upstream" -> Status.UPSTREAM_UNAVAILABLE
            entry.unknownReason == "pending" -> when {
                // Compares the monitor's sample/success/connect timestamps against the entry's creation.
                entry.lastSampleAt == null || entry.lastSampleAt < entry.createdAt -> Status.NOT_CHECKED_YET
                entry.lastSuccessAt == null || entry.lastSuccessAt < entry.createdAt -> Status.CHECKS_FAILING
                // Example: createdAt 100, lastSampleAt 150 and lastSuccessAt 140 pass the two
                // checks above, and lastConnectedAt 120 is before 140, so the result is
                // CHECKED_NO_DATA.
                entry.lastConnectedAt == null || entry.lastConnectedAt < entry.lastSuccessAt -> Status.CHECKED_NO_DATA
                else -> Status.WAITING
            }
            else -> Status.WAITING
        }

    /** Online but passing zero messages per second. */
    val isIdle: Boolean
        get() = status == Status.ONLINE && entry?.latest?.msgsPerSecond == 0.0

    companion object {
        /** A feeder the server does not accept, as it has no feeder id. */
        val EMPTY = FeederServerView(feederId = null)
    }
}
