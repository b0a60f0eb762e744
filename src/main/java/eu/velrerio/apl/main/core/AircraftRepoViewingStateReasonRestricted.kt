/*
 * Stateless waiting reason; as a data object it is compared by identity.
 */
package eu.velrerio.apl.main.core

data object AircraftRepoViewingStateReasonRestricted : AircraftRepoViewingStateReason
