package eu.velrerio.apl.main.core

import eu.velrerio.apl.server.api.MapRequest
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Requests the map area described by [query].
 * A trail cursor is only looked up while an aircraft is selected; its start is returned next to the response.
 */
internal suspend fun AircraftRepo.requestMapViewing(
    token: String,
    query: AircraftRepo.ViewingQuery.Map,
    trailCursorOf: (AircraftRepo.ViewingQuery.Map) -> AircraftRepo.TrailCursor?,
) = run {
    // Without a selected aircraft the cursor callback is never called, so the request carries null
    // for both since and legStart.
    val cursor = if (query.selected != null) trailCursorOf(query) else null
    val request = MapRequest(
        query.south,
        query.north,
        query.west,
        query.east,
        query.selected,
        query.pinned,
        cursor?.since,
        cursor?.legStart,
        query.militaryOnly,
        query.kinds,
    )
    // The first element is null whenever nothing is selected or no cursor was found.
    cursor?.since to endpoint.getMap(token, request)
}

/**
 * Re-queries the server rollups of [id] inside the trailing [window] every time [now] emits,
 * combined with the distinct states of that watch.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun WatchHistoryRepo.serverRollupsOf(id: String, window: Duration, now: Flow<Instant>) =
    now.flatMapLatest { instant ->
        val since = instant.minus(window)
        // flatMapLatest cancels this combine when now emits again, so rollups always cover the
        // window ending at the latest instant. Only the first element of the pair is kept and
        // deduplicated, so changes to the second element alone re-emit nothing.
        combine(
            database.server.rollupsSince(id, since),
            stateAndRevisionOf(id).map { it.first }.distinctUntilChanged(),
        ) { rollups, state -> rollups to state }
    }
