/*
 * Pairs a required since value with a legStart value that may be null.
 */
package eu.velrerio.apl.main.core

data class AircraftRepoTrailCursor(
    val since: Long,
    val legStart: Long?,
)
