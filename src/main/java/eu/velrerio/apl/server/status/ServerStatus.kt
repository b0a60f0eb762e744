/*
 * Closed set of server health states; Maintenance and Incident carry an optional, nullable end
 * time.
 */
package eu.velrerio.apl.server.status

import java.time.Instant

sealed interface ServerStatus {
    data object Ok : ServerStatus
    data object Unreachable : ServerStatus
    data object ServerProblem : ServerStatus
    data class Maintenance(val until: Instant?) : ServerStatus
    data class Incident(val until: Instant?) : ServerStatus
}
