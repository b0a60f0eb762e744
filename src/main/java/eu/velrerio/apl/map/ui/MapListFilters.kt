/*
 * Groups the map list's military, aircraft-kind and isolate filter state.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.AircraftKind

data class MapListFilters(
    val militaryOnly: Boolean,
    val kinds: Set<AircraftKind>,
    val isolate: Boolean,
    val canIsolate: Boolean,
)
