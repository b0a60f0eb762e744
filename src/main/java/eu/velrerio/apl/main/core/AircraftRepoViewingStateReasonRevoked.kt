/*
 * Stateless waiting reason; as a data object it needs no constructor arguments.
 */
package eu.velrerio.apl.main.core

data object AircraftRepoViewingStateReasonRevoked : AircraftRepoViewingStateReason
