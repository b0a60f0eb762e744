package eu.velrerio.apl.search.ui

import eu.velrerio.apl.common.location.LocationManager2.State as LocationState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Turns the nearby part of the input on or off; the next search uses it. */
internal fun SearchViewModel.toggleNearby() {
    launch { toggleNearbyTerm() }
}

internal suspend fun SearchViewModel.toggleNearbyTerm() {
    updateInput { if (it.nearby) it.copy(nearby = false) else it.copy(nearby = true) }
}

/**
 * Suspends until a Location state arrives.
 */
internal suspend fun SearchViewModel.toggleNearbyLocation() = locationManager2.state.first { it is LocationState.Available }

/**
 * Only the first emission counts; anything but Found gives null.
 */
internal suspend fun SearchViewModel.toggleNearbyState() = locationManager2.state.map {
    if (it is LocationState.Available) it.location else null
}.first()
