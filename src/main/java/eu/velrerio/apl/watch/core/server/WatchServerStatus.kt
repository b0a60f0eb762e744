package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.watch.core.history.WatchCheck

/**
 * Data class: two statuses with equal fields compare equal.
 */
data class WatchServerStatus(
    @JvmField val isHeld: Boolean,
    @JvmField val status: Status?,
    @JvmField val pauseReason: PauseReason?,
    @JvmField val rejection: Rejection?,
    val presence: Presence?,
    val lastMatch: WatchCheck?,
) {
    enum class Rejection { INVALID, STORAGE }

    /** The server's `status` of the watch. */
    enum class Status { ACTIVE, PAUSED }

    /**
     * The server's `pauseReason`, in the order the watch labels map it: [OTHER] shows the plain
     * "not checked" label.
     */
    enum class PauseReason { OTHER, LEASE, RESTRICTED, TIER, OVER_LIMIT }

    /** The server's `presence` of the watch. */
    enum class Presence { UNKNOWN, PRESENT, ABSENT, MISSING_FROM_LIST }
}
