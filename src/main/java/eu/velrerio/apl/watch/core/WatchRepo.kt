package eu.velrerio.apl.watch.core

import androidx.room.withTransaction
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.watch.core.db.CreateLocationTask
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.createAircraft
import eu.velrerio.apl.watch.core.db.createFlight
import eu.velrerio.apl.watch.core.db.createSquawk
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchListSync
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import eu.velrerio.apl.watch.core.types.AircraftTracked
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightTracked
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationTracked
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkTracked
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * The local watches and what the server reports about them. Watches are created and deleted
 * locally; every change asks the watch-list sync to carry it to the server.
 */
class WatchRepo(
    private val appScope: CoroutineScope,
    private val watchDb: WatchDatabase,
    private val aircraftRepo: AircraftRepo,
    private val serverMode: WatchServerMode,
    private val syncScheduler: WatchListSyncScheduler,
) {

    val watches: Flow<List<Watch>> = watchDb.watches

    /** Each watch with its last match, the aircraft it tracks now and its server status. */
    val status: Flow<List<Watch.Status>> = combine(watchDb.watches, serverMode.state) { watches, mode ->
        watches.map { watch -> statusOf(watch, mode.states[watch.id].takeIf { mode.isActive }) }
    }

    /** How many watches there are against the stored-watch limit of the current access. */
    val limit: Flow<WatchLimit> = combine(watchDb.watches, serverMode.state) { watches, mode ->
        val maxStored = mode.access?.limits?.maxStoredWatches
        WatchLimit(
            count = watches.size,
            max = null,
            active = null,
            stored = maxStored?.let { WatchLimit.Cap(watches.size, it) },
        )
    }

    suspend fun getStatus(watchId: String): Watch.Status? = status.first().firstOrNull { it.id == watchId }

    /**
     * Runs [create] unless the watch limit is reached, then asks for a sync so the new watch is
     * uploaded.
     *
     * @throws WatchLimitReachedException when no further watch fits.
     */
    suspend fun <T> createWithinLimit(create: suspend () -> T): T {
        val created = watchDb.withAllocation {
            limit.first().reached?.let { throw WatchLimitReachedException(it) }
            create()
        }
        syncScheduler.requestSync("watch-created")
        return created
    }

    /** The compiled form of [createWithinLimit]: a suspend block as its JVM function type. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("createWithinLimitBlock")
    suspend fun createWithinLimit(create: Function1<Any?, Any?>): Any? =
        createWithinLimit(create as suspend () -> Any?)

    suspend fun createLocation(
        lat: Double,
        lon: Double,
        radiusM: Float,
        altLowFt: Int?,
        altHighFt: Int?,
        watchlistName: String,
        label: String,
    ): Watch.Location? {
        log(TAG) { "createLocation($lat, $lon, $radiusM, $altLowFt..$altHighFt, $watchlistName, $label)" }
        WatchDatabase.requireAltitudeBand(altLowFt, altHighFt)
        return createWithinLimit<Watch.Location> {
            watchDb.getDatabase().withTransaction {
                CreateLocationTask(watchlistName, lat, lon, radiusM, altLowFt, altHighFt, label, watchDb)()
            }
        }
    }

    /** Adds a watch on the aircraft with ICAO24 address [hexCode], within the watch limit. */
    suspend fun createAircraft(hexCode: String, note: String): AircraftWatch {
        log(TAG) { "createAircraft($hexCode, $note)" }
        return createWithinLimit<AircraftWatch> { watchDb.createAircraft(hexCode, note) }
    }

    /** Adds a watch on the flight with [callsign], within the watch limit. */
    suspend fun createFlight(callsign: String, note: String): FlightWatch {
        log(TAG) { "createFlight($callsign, $note)" }
        return createWithinLimit<FlightWatch> { watchDb.createFlight(callsign, note) }
    }

    /** Adds a watch on the squawk [code], within the watch limit. */
    suspend fun createSquawk(code: String, note: String): SquawkWatch {
        log(TAG) { "createSquawk($code, $note)" }
        return createWithinLimit<SquawkWatch> { watchDb.createSquawk(code, note) }
    }

    /** Turns the alerts of the watch on or off. */
    suspend fun setNotificationEnabled(watchId: String, enabled: Boolean) {
        log(TAG) { "setNotificationEnabled($watchId, $enabled)" }
        watchDb.watchDao.setNotificationEnabled(enabled, watchId)
    }

    /** Stores [note] as the watch's note; an unchanged note writes nothing. */
    suspend fun updateNote(watchId: String, note: String) {
        log(TAG) { "updateNote($watchId)" }
        watchDb.watchDao.updateNoteIfDifferent(watchId, note)
    }

    /** Deletes the watch; its server state turns into a tombstone that the next sync deletes remotely. */
    suspend fun delete(watchId: String) {
        log(TAG) { "delete($watchId)" }
        watchDb.getDatabase().withTransaction {
            watchDb.removeServerState(setOf(watchId))
            watchDb.watchDao.delete(setOf(watchId))
        }
        syncScheduler.requestSync("watch-deleted")
    }

    private fun statusOf(watch: Watch, state: WatchServerStateEntity?): Watch.Status {
        val server = state?.let(::serverStatus)
        val lastHit = server?.lastMatch
        // While the server reports the watch present, the aircraft of its last match are the ones
        // it tracks.
        val trackedIds = if (state?.presence == "present") WatchListSync.splitCsv(state.lastMatchAircraftIds) else emptyList()
        return when (watch) {
            is AircraftWatch -> AircraftWatch.Status(watch, lastHit, trackedIds.map { AircraftTracked(it) }.toSet(), server)
            is FlightWatch -> FlightWatch.Status(watch, lastHit, trackedIds.map { FlightTracked(it) }.toSet(), server)
            is SquawkWatch -> SquawkWatch.Status(watch, lastHit, trackedIds.map { SquawkTracked(it) }.toSet(), server)
            is LocationWatch -> LocationWatch.Status(watch, lastHit, trackedIds.map { LocationTracked(it) }.toSet(), server)
            else -> throw IllegalStateException("Unknown watch type: $watch")
        }
    }

    private fun serverStatus(state: WatchServerStateEntity) = WatchServerStatus(
        isHeld = state.uploadState == "synced",
        status = when (state.status) {
            "active" -> WatchServerStatus.Status.ACTIVE
            "paused" -> WatchServerStatus.Status.PAUSED
            else -> null
        },
        pauseReason = when (state.pauseReason) {
            null -> null
            "lease" -> WatchServerStatus.PauseReason.LEASE
            "restricted" -> WatchServerStatus.PauseReason.RESTRICTED
            "tier" -> WatchServerStatus.PauseReason.TIER
            "over_limit" -> WatchServerStatus.PauseReason.OVER_LIMIT
            else -> WatchServerStatus.PauseReason.OTHER
        },
        rejection = when (state.uploadState) {
            "rejected_invalid" -> WatchServerStatus.Rejection.INVALID
            "rejected_storage" -> WatchServerStatus.Rejection.STORAGE
            else -> null
        },
        presence = when (state.presence) {
            null -> null
            "present" -> WatchServerStatus.Presence.PRESENT
            "absent" -> WatchServerStatus.Presence.ABSENT
            "missing_from_list" -> WatchServerStatus.Presence.MISSING_FROM_LIST
            else -> WatchServerStatus.Presence.UNKNOWN
        },
        lastMatch = state.lastMatchAt?.let { at ->
            val ids = WatchListSync.splitCsv(state.lastMatchAircraftIds)
            WatchCheck(at, ids, state.lastMatchTotal ?: ids.size)
        },
    )

    companion object {
        private val TAG = logTag("Watch", "Repo")
    }
}
