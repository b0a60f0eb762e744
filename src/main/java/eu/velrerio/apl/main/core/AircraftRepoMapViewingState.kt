package eu.velrerio.apl.main.core

/**
 * Live map-viewport state.
 */
internal sealed interface AircraftRepoMapViewingState
