package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.watch.core.history.WatchCheck

/**
 * Data class: two statuses with equal fields compare equal.
 */
data class WatchServerStatus(
    val isHeld: Boolean,
    val status: Status?,
    val pauseReason: PauseReason?,
    val rejection: Rejection?,
    val presence: Presence?,
    val lastMatch: WatchCheck?,
) {
    enum class Rejection { INVALID, STORAGE }
}
