/*
 * Stateless waiting reason; as a data object it is a single shared instance.
 */
package eu.velrerio.apl.main.core

data object AircraftRepoViewingStateReasonOffline : AircraftRepoViewingStateReason
