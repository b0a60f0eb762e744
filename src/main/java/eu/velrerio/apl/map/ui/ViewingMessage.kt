/*
 * Sealed set of five viewing messages, so exhaustive when-expressions must handle each; only
 * Server and AllowanceUsedUp carry data, a ServerStatus or the reset Instant.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.server.status.ServerStatus
import java.time.Instant

internal sealed interface ViewingMessage {
    data object Unavailable : ViewingMessage
    data class Server(val status: ServerStatus) : ViewingMessage
    data object PositionsOutdated : ViewingMessage
    data object ConnectionProblem : ViewingMessage
    data class AllowanceUsedUp(val resetsAt: Instant) : ViewingMessage
}
