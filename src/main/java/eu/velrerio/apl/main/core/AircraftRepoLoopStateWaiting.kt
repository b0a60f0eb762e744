/*
 * Loop state that carries only the reason the loop is waiting.
 */
package eu.velrerio.apl.main.core

internal data class AircraftRepoLoopStateWaiting(

    val reason: AircraftRepoViewingStateReason,
) : AircraftRepoLoopState
