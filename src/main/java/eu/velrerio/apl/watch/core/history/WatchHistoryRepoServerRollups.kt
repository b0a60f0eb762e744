package eu.velrerio.apl.watch.core.history

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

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
