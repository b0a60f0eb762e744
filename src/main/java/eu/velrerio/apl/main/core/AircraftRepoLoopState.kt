/*
 * Sealed marker for loop states, so every implementer must sit in this package and module.
 */
package eu.velrerio.apl.main.core

internal sealed interface AircraftRepoLoopState
