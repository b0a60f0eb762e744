/*
 * Waiting reason that carries the resetsAt Instant, a point on the java.time timeline.
 */
package eu.velrerio.apl.main.core

import java.time.Instant

data class AircraftRepoViewingStateReasonExhausted(
    val resetsAt: Instant,
) : AircraftRepoViewingStateReason
