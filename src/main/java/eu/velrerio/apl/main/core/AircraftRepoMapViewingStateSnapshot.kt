/*
 * Map viewing state with a non-null map snapshot and an error that may be null.
 */
package eu.velrerio.apl.main.core

import eu.velrerio.apl.main.core.query.MapSnapshot

data class AircraftRepoMapViewingStateSnapshot(

    val value: MapSnapshot,
    val error: Throwable?,
) : AircraftRepoMapViewingState
