/*
 * Map viewing state that carries only the reason the map is waiting.
 */
package eu.velrerio.apl.main.core

data class AircraftRepoMapViewingStateWaiting(
    val reason: AircraftRepoViewingStateReason,
) : AircraftRepoMapViewingState
