/*
 * Stateless waiting reason; as a data object it is one instance whose toString is its name.
 */
package eu.velrerio.apl.main.core

data object AircraftRepoViewingStateReasonAccessUnknown : AircraftRepoViewingStateReason
