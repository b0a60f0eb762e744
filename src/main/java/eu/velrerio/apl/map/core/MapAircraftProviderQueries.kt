/*
 * Decides, on each change of map inputs, whether the query last built still serves or a new one is
 * built over the padded viewport. It runs inside the queries flow's scan, so previous is the pair
 * it last returned. Returning that same pair lets distinctUntilChanged drop it.
 */
package eu.velrerio.apl.map.core

import eu.velrerio.apl.main.core.AircraftRepo
import java.util.Locale

internal fun MapAircraftProvider.mapQuery(
    previous: Pair<AircraftRepo.ViewingQuery.Map, MapViewport>?,
    inputs: MapAircraftProvider.QueryInputs,
): Pair<AircraftRepo.ViewingQuery.Map, MapViewport> {
    val viewport = inputs.viewport
    val selection = inputs.selection
    val pinned = inputs.pinned
    val militaryOnly = inputs.militaryOnly
    val kinds = inputs.kinds
    // Hexes are lowercased with the root locale so they compare equal to those stored in the
    // query.
    val selected = selection.hex?.lowercase(Locale.ROOT)
    val pinnedNorm = pinned.map { hex -> hex.lowercase(Locale.ROOT) }

    // Keep the previous query while it still covers the viewport and nothing relevant changed
    if (previous != null) {
        val currentQuery = previous.first
        val currentViewport = previous.second

        val sameSelection = currentQuery.selected == selected &&
            currentQuery.selectionGeneration == selection.generation &&
            currentQuery.pinned == pinnedNorm &&
            currentQuery.militaryOnly == militaryOnly &&
            currentQuery.kinds == kinds

        // When the last answer was capped, zooming in by at least one level, for example from 8 to
        // 9, forces a new query.
        val saturated = synchronized(lock) { latest?.capped == true }
        val zoomedIn = saturated && viewport.zoom >= currentViewport.zoom + 1.0

        val currentArea = (currentViewport.north - currentViewport.south) * currentViewport.lonSpan
        val requested = viewport.padded()
        val requestedArea = (requested.north - requested.south) * requested.lonSpan
        // For example, a stored area of 8 square degrees against a requested 1.5 (times 4 is 6) is
        // replaced.
        val farSmaller = currentArea > requestedArea * 4.0

        if (sameSelection && currentViewport.contains(viewport) && !zoomedIn && !farSmaller) return previous
    }

    val paddedViewport = viewport.padded()
    val south = paddedViewport.south
    val north = paddedViewport.north
    val west = paddedViewport.west
    val east = paddedViewport.east
    val selectionGeneration = selection.generation

    val query = AircraftRepo.ViewingQuery.Map(
        south, north, west, east, selected, ArrayList(pinnedNorm),
        selectionGeneration, militaryOnly, kinds,
    )

    return query to paddedViewport
}
