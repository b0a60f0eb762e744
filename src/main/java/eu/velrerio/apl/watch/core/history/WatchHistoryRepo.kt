package eu.velrerio.apl.watch.core.history

import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Read facade for per-watch history, backed by the server-maintained rollups
 * (`watch_server_rollups`) and the persisted server watch state in the main DB.
 *
 * Only data belonging to the current definition revision of a watch is used: a server state counts
 * when its `ackedDefinitionRevision` matches the local definition revision, and a rollup counts when
 * its server watch id and revision match that current state.
 */
@Singleton
class WatchHistoryRepo @Inject constructor(
    internal val database: WatchDatabase,
    private val serverClock: ServerClock,
) {

    /**
     * Emits once at once, then on each UTC hour boundary. At 10:59:30 the next boundary is
     * 11:00:00, but the 30 s wait is raised to 60 s, so the next tick comes at 11:00:30. At
     * exactly 11:00:00.000 the wait is a full hour.
     */
    private val hourTicks: Flow<Long> = flow {
        while (true) {
            emit(System.currentTimeMillis())
            val now = Instant.ofEpochMilli(System.currentTimeMillis())
            val nextHour = now.plus(Duration.ofHours(1)).truncatedTo(java.time.temporal.ChronoUnit.HOURS)
            val delayMs = nextHour.toEpochMilli() - now.toEpochMilli()
            // The 60 s floor keeps ticks at least a minute apart near a boundary.
            delay(delayMs.coerceAtLeast(60_000L))
        }
    }

    /**
     * watchId → newest `lastSeenAt`, merged from two sources picking `max`:
     *  1. current-revision rollups, and
     *  2. current-revision server states that carry a `lastSeenAt`.
     */
    val historyLastSeen: Flow<Map<String, Instant>> = run {
        combine(
            database.server.allStates(),
            database.server.observeRollupLastSeen(),
            database.definitionRevisions,
        ) { states, rollups, defRevisions ->
            val stateRevisions = states.associate { state ->
                state.watchId to toServerRevision(state, defRevisions[state.watchId])
            }
            // A watch without a state has no map entry and never equals a ServerRevision, so its
            // rollups are dropped.
            val fromRollups = rollups
                .filter { stateRevisions[it.watchId] == ServerRevision(it.serverWatchId, it.revision) }
                .map { it.watchId to it.lastSeenAt }
            val fromStates = states
                .filter { isCurrent(it, defRevisions[it.watchId]) }
                .mapNotNull { state ->
                    val lastSeenAt = state.lastSeenAt ?: return@mapNotNull null
                    state.watchId to lastSeenAt
                }
            (fromStates + fromRollups).groupBy({ it.first }, { it.second }).mapValues { it.value.max() }
        }
    }

    /**
     * watchId → latest sighting. Candidates come from current-revision rollups and from
     * current-revision server states that have both `lastSeenAt` and an aircraft id. Each candidate is
     * kept as a whole tuple and the maximum by `(at, hex, callsign)` is chosen per watch.
     */
    val historyLastSighting: Flow<Map<String, LastSighting>> = run {
        // Candidates are compared whole. Ties on `at` fall to `hex`, then to `callsign`, so the
        // result does not depend on list order.
        combine(
            database.server.allStates(),
            database.server.observeRollupLastSighting(),
            database.definitionRevisions,
        ) { states, rollups, defRevisions ->
            val stateRevisions = states.associate { state ->
                state.watchId to toServerRevision(state, defRevisions[state.watchId])
            }
            // Rollup candidates, only while they belong to the current server state revision
            val fromRollups = rollups
                .filter { stateRevisions[it.watchId] == ServerRevision(it.serverWatchId, it.revision) }
                .map { rollup ->
                    rollup.watchId to LastSighting(
                        hex = rollup.lastSeenAircraftId.uppercase(),
                        callsign = rollup.lastSeenCallsign,
                        at = rollup.lastSeenAt,
                    )
                }
            // Persisted state candidates of the current revision
            val fromStates = states
                .filter { isCurrent(it, defRevisions[it.watchId]) }
                .mapNotNull { state ->
                    val lastSeenAt = state.lastSeenAt
                    val latestSeenId = state.lastSeenAircraftId
                    // Unlike historyLastSeen, a state with a lastSeenAt but no aircraft id gives
                    // no candidate here.
                    if (lastSeenAt == null || latestSeenId == null) {
                        null
                    } else {
                        // Hex is uppercased in both sources so that case alone never decides the
                        // tie-break.
                        state.watchId to LastSighting(
                            hex = latestSeenId.uppercase(),
                            callsign = state.lastSeenCallsign,
                            at = lastSeenAt,
                        )
                    }
                }
            // Union both sources and pick the maximum candidate tuple as a whole
            (fromStates + fromRollups)
                .groupBy({ it.first }, { it.second })
                .mapValues { (_, points) ->
                    points.maxWith(
                        compareBy<LastSighting>({ it.at }, { it.hex }, { it.callsign }),
                    )
                }
        }
    }

    /**
     * Activity timeline of one watch between [since] and [asOf], built from its rollups and the
     * current server revision.
     */
    fun activity(watchId: String, since: Instant, asOf: Instant) = combine(
        database.server.observeRollups(watchId),
        serverRevisionOf(watchId),
    ) { rollups, revision ->
        WatchActivityTimeline.build(since, asOf, rollups, revision.serverWatchId, revision.revision)
    }

    /**
     * watchId → activity timeline since [since], recomputed every hour. Only rollups of the current
     * server revision are used.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun activityByWatch(since: Instant) = hourTicks.flatMapLatest { tick ->
        val now = Instant.ofEpochMilli(tick)
        // flatMapLatest cancels the previous combine on every tick, so database changes between
        // ticks rebuild timelines with that tick's `now` as the end.
        combine(
            database.server.allRollups(),
            database.server.allStates(),
            database.definitionRevisions,
        ) { rollups, states, defRevisions ->
            val stateRevisions = states.associate { state ->
                state.watchId to toServerRevision(state, defRevisions[state.watchId])
            }
            rollups
                .filter { rollup ->
                    val current = stateRevisions[rollup.watchId] ?: return@filter false
                    // A watch with no persisted state has no entry and is excluded.
                    rollup.serverWatchId == current.serverWatchId && rollup.revision == current.revision
                }
                .groupBy { it.watchId }
                .mapValues { (watchId, watchRollups) ->
                    val current = stateRevisions[watchId]
                    // The filter above keeps only watches that have an entry, so `current` is set
                    // here.
                    WatchActivityTimeline.build(since, now, watchRollups, current?.serverWatchId, current?.revision)
                }
        }
    }

    /**
     * Persisted server state of a watch together with its current local definition revision.
     */
    fun stateAndRevisionOf(
        watchId: String,
    ): Flow<Pair<WatchServerStateEntity?, Long?>> = combine(
        database.server.observeState(watchId),
        database.definitionRevisions
            .map { revisions -> revisions[watchId] }
            .distinctUntilChanged(),
    ) { state, currentRevision -> state to currentRevision }

    /**
     * Emits ServerRevision(null, null) while the state is missing or not of the current definition
     * revision.
     */
    fun serverRevisionOf(watchId: String): Flow<ServerRevision> = stateAndRevisionOf(watchId)
        .map { (state, currentRevision) -> toServerRevision(state, currentRevision) }

    private fun isCurrent(state: WatchServerStateEntity, currentRevision: Long?): Boolean {
        // A state never acked by the server, or a watch with no local revision, is never current.
        val acked = state.ackedDefinitionRevision ?: return false
        return currentRevision != null && acked == currentRevision
    }

    // A state that is missing or not of the current revision yields an empty revision
    private fun toServerRevision(state: WatchServerStateEntity?, currentRevision: Long?): ServerRevision {
        // Both fields come from the same accepted state, so serverWatchId and revision are never
        // mixed across revisions.
        val current = state?.takeIf { isCurrent(it, currentRevision) }
        return ServerRevision(current?.serverWatchId, current?.serverRevision)
    }

    /**
     * Data-class equality lets rollups be matched against the current revision with ==.
     */
    data class ServerRevision(val serverWatchId: String?, val revision: Long?)
}
