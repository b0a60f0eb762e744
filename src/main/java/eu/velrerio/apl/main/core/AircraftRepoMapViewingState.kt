package eu.velrerio.apl.main.core

/**
 * Live map-viewport state.
 */
typealias AircraftRepoMapViewingState = AircraftRepo.MapViewingState
