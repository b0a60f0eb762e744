/*
 * Lists the states the status strip can show; the data classes carry the until times or the
 * planned notice used to word its message.
 */
package eu.velrerio.apl.main.ui.navigation

import eu.velrerio.apl.server.status.PlannedMaintenance
import java.time.Instant

/**
 * StatusSlot shows Hidden as nothing and Offline as the internet-unavailable text.
 */
sealed interface StatusSlotState {
    data object Offline : StatusSlotState
    data object Unreachable : StatusSlotState
    data class Maintenance(val until: Instant?) : StatusSlotState
    data class Incident(val until: Instant?) : StatusSlotState
    data class Planned(val notice: PlannedMaintenance) : StatusSlotState
    data object ServerProblem : StatusSlotState
    data object Hidden : StatusSlotState
}
