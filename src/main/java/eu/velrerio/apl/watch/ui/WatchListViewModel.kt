/*
 * Builds the watch list screen's state and handles its actions. `state` combines ten sources:
 * watch statuses, sort mode, history last-seen times, week activity, the refresh flag, a
 * server-clock tick, our location, the watch limit, access and server mode. On each emission it
 * sorts the statuses with `sortedFor`, then turns each one into a `Single` or `Multi` card in
 * `toItem`. The clock ticks only after `setScreenStarted(true)`. `collectLauncher` must run in a
 * started lifecycle for queued intent-sender requests to launch. The top-level helpers at the end
 * (`trackedHex`, `lastSeenAt`, `type`, `label`, `sortedFor`) are shared with the list's other
 * code, such as `RadiusStops`.
 */
package eu.velrerio.apl.watch.ui

import android.location.Location
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.AirplanemodeActive
import androidx.compose.material.icons.twotone.Dialpad
import androidx.compose.material.icons.twotone.Flight
import androidx.compose.material.icons.twotone.Radar
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.datastore.value
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.currentLocation
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.watch.core.WatchLimit
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.WatchSettings
import eu.velrerio.apl.watch.core.WatchSortMode
import eu.velrerio.apl.watch.core.alerts.WatchMonitor
import eu.velrerio.apl.watch.core.history.LastSighting
import eu.velrerio.apl.watch.core.history.WatchActivityTimeline
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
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
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The watch list tab: every watch with what the server last reported for it, the aircraft it
 * tracks now, its last sighting and its activity of the last week, in the chosen sort order.
 */
class WatchListViewModel(
    dispatcherProvider: DispatcherProvider,
    private val watchRepo: WatchRepo,
    private val watchMonitor: WatchMonitor,
    private val webpageTool: WebpageTool,
    private val locationManager: LocationManager2,
    private val aircraftRepo: AircraftRepo,
    private val historyRepo: WatchHistoryRepo,
    private val watchSettings: WatchSettings,
    private val accessRepo: AccessRepo,
    private val upgradeRepo: UpgradeRepo,
    private val serverClock: ServerClock,
    private val serverMode: WatchServerMode,
) : ViewModel4(dispatcherProvider, tag = logTag("Watch", "List", "VM")) {

    /** The kinds of watch, in the order the add dialog lists them; [icon] marks each. */
    enum class WatchType(val icon: ImageVector) {
        /**
         * The `type` extension maps each entry to a `Watch.Status` subtype, and
         * `showAddWatchOptions` maps it to a create destination. A new entry needs a branch in
         * both; only the `when` in `showAddWatchOptions` is exhaustive, while `type` throws on an
         * unmatched status.
         */
        FLIGHT(Icons.TwoTone.Flight),
        AIRCRAFT(Icons.TwoTone.AirplanemodeActive),
        SQUAWK(Icons.TwoTone.Dialpad),
        LOCATION(Icons.TwoTone.Radar),
    }

    /**
     * One card of the list. [liveCount] is the number of aircraft the server matched at its last
     * check, [historyLastSeenAt] the latest sighting the history knows, [activity] the last week.
     */
    sealed interface WatchItem {
        /**
         * `status.id` is the key for the `historyLastSeen` and activity maps, both when sorting
         * and when building this item.
         */
        val status: Watch.Status
        val serverLabel: WatchServerLabel?
        val liveCount: Int?
        val historyLastSeenAt: Instant?
        val activity: WatchActivityTimeline?

        /** A watch of one aircraft (aircraft and flight watches), with that aircraft if tracked now. */
        data class Single(
            override val status: Watch.Status,
            override val serverLabel: WatchServerLabel?,
            override val liveCount: Int?,
            override val historyLastSeenAt: Instant?,
            override val activity: WatchActivityTimeline?,
            val aircraft: Aircraft?,
            val registration: String?,
            val distanceText: String?,
        ) : WatchItem

        /**
         * A watch that can match many aircraft (squawk and location watches); [aircraft] are the
         * ones tracked now, nearest to [ourLocation] first.
         */
        data class Multi(
            override val status: Watch.Status,
            override val serverLabel: WatchServerLabel?,
            override val liveCount: Int?,
            override val historyLastSeenAt: Instant?,
            override val activity: WatchActivityTimeline?,
            val aircraft: List<Aircraft>,
            @JvmField val ourLocation: Location?,
        ) : WatchItem
    }

    /** The last sighting of a location watch and how many hours of the day had sightings. */
    data class LocationSummary(
        val lastSighting: LastSighting?,
        val hourlySightingsInDay: Int?,
    )

    /**
     * `lockedTypes` is either every `WatchType` or none; the combine never produces a partial set.
     */
    data class State(
        val items: List<WatchItem>,
        val sortMode: WatchSortMode,
        val isRefreshing: Boolean,
        val overLimitBanner: OverLimitBanner?,
        val now: Instant,
        val lockedTypes: Set<WatchType>,
    )

    /**
     * Set only inside `refresh`, and reset in a finally block, so a check that throws still clears
     * the spinner.
     */
    private val isRefreshing = MutableStateFlow(false)
    /**
     * Drives `now`: each change restarts the clock flow below.
     */
    private val isScreenStarted = MutableStateFlow(false)
    /**
     * Unlimited capacity means a send never suspends. Requests wait here until `collectLauncher`
     * drains them, and each is delivered to one collector only.
     */
    private val launchRequests = Channel<IntentSenderRequest>(Channel.UNLIMITED)

    /** The server's time, ticking every minute while the screen is started. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val now: Flow<Instant> = isScreenStarted.flatMapLatest { started ->
        flow {
            // Every change of `isScreenStarted` emits one fresh instant at once. A stop therefore
            // still refreshes `now` once, then the inner flow completes, and combine keeps that
            // last value.
            emit(serverClock.now())
            // `started` is captured per inner flow and never changes inside it. The loop ends only
            // when `flatMapLatest` cancels the delay because `isScreenStarted` changed.
            while (started) {
                // A start at 12:00:30 emits 12:00:30, then 12:01:30 and 12:02:30, and so on.
                delay(NOW_TICK.toMillis())
                emit(serverClock.now())
            }
        }
    }

    /**
     * Every state other than `Available` maps to null. The initial null lets the combine emit
     * before the location manager reports anything.
     */
    private val ourLocation: Flow<Location?> = locationManager.state
        .map { (it as? LocationManager2.State.Available)?.location }
        .onStart { emit(null) }

    /**
     * The start of the span is computed once, when the view model is built, and does not move with
     * `now`. It is 7 days back truncated to the hour, so a build at 14:37 counts from 14:00 seven
     * days earlier. The empty map keeps `state` from waiting on the history.
     */
    private val activity: Flow<Map<String, WatchActivityTimeline>> = historyRepo
        .activityByWatch(serverClock.now().minus(ACTIVITY_SPAN).truncatedTo(ChronoUnit.HOURS))
        .onStart { emit(emptyMap()) }

    /**
     * The vararg combine passes values as an array in argument order. The index casts below rely
     * on this order, so reordering the sources breaks them at runtime. Nothing emits until every
     * source has emitted once.
     */
    val state: Flow<State> = combine(
        watchRepo.status,
        watchSettings.sortMode.flow,
        historyRepo.historyLastSeen,
        activity,
        isRefreshing,
        now,
        ourLocation,
        watchRepo.limit,
        accessRepo.state,
        serverMode.state,
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        val statuses = values[0] as List<Watch.Status>
        val sortMode = values[1] as WatchSortMode
        @Suppress("UNCHECKED_CAST")
        val lastSeen = values[2] as Map<String, Instant>
        @Suppress("UNCHECKED_CAST")
        val activityByWatch = values[3] as Map<String, WatchActivityTimeline>
        val location = values[6] as Location?
        val limit = values[7] as WatchLimit
        // A null access state locks nothing. Only a known state without `offersWatchList` locks.
        val access = values[8] as AccessState?
        val mode = values[9] as WatchServerMode.State

        // Sorting happens before mapping, so the card order follows the sort mode. Each card gets
        // the last-seen time and activity found under its watch id.
        State(
            items = statuses
                .sortedFor(sortMode, lastSeen, activityByWatch)
                .map { status -> toItem(status, lastSeen[status.id], activityByWatch[status.id], location, mode) },
            sortMode = sortMode,
            isRefreshing = values[4] as Boolean,
            overLimitBanner = overLimitBanner(statuses, limit),
            now = values[5] as Instant,
            lockedTypes = if (limit.reached?.isShown == true || (access != null && !access.offersWatchList)) {
                // All types lock when the stored limit's reached notice is shown or when access
                // doesn't offer the watch list.
                WatchType.entries.toSet()
            } else {
                emptySet()
            },
        )
    }

    /**
     * Builds one card. Aircraft and flight statuses become `Single`; every other status becomes
     * `Multi`.
     */
    private suspend fun toItem(
        status: Watch.Status,
        historyLastSeenAt: Instant?,
        activity: WatchActivityTimeline?,
        location: Location?,
        mode: WatchServerMode.State,
    ): WatchItem {
        val server = status.server
        // A label stands in for the live state while the server has not confirmed checking it.
        val isStale = mode.isActive && (
            server == null || server.isHeld || server.rejection != null ||
                server.status != WatchServerStatus.Status.ACTIVE ||
                server.presence != WatchServerStatus.Presence.PRESENT
            )
        val serverLabel = `AltitudeBandUnit$Companion`.of(status, isStale)
        // Tracked entries whose hex is null, or that `aircraftRepo` can't find, are dropped. The
        // list can therefore be shorter than `status.tracked`.
        val tracked = status.tracked.mapNotNull { it.trackedHex() }.mapNotNull { aircraftRepo.findByHex(it) }
        return when (status) {
            is AircraftWatch.Status, is FlightWatch.Status -> {
                // Takes the first aircraft found, in the tracked set's iteration order.
                val aircraft = tracked.firstOrNull()
                // `registration` tries, for an aircraft watch, the stored registration, then the
                // last registration, then the live aircraft's. A flight watch uses only the live
                // aircraft's registration.
                WatchItem.Single(
                    status = status,
                    serverLabel = serverLabel,
                    liveCount = null,
                    historyLastSeenAt = historyLastSeenAt,
                    activity = activity,
                    aircraft = aircraft,
                    registration = (status as? AircraftWatch.Status)?.watch?.specific
                        ?.let { it.registration ?: it.lastRegistration }
                        ?: aircraft?.registration,
                    distanceText = null,
                )
            }

            else -> WatchItem.Multi(
                status = status,
                serverLabel = serverLabel,
                liveCount = status.lastHit?.totalMatching,
                historyLastSeenAt = historyLastSeenAt,
                activity = activity,
                // Without a location of ours or of the aircraft, it sorts last.
                aircraft = tracked.sortedBy { aircraft ->
                    val at = aircraft.currentLocation
                    // Distance is in metres. `sortedBy` is stable, so aircraft at
                    // `Float.MAX_VALUE` keep their tracked order among themselves.
                    if (location != null && at != null) location.distanceTo(at) else Float.MAX_VALUE
                },
                ourLocation = location,
            )
        }
    }

    /**
     * Null when no watch is paused for `OVER_LIMIT`. Otherwise the message includes the stored max
     * when it is known.
     */
    private fun overLimitBanner(statuses: List<Watch.Status>, limit: WatchLimit): OverLimitBanner? {
        val overLimit = statuses.count { it.server?.pauseReason == WatchServerStatus.PauseReason.OVER_LIMIT }
        if (overLimit == 0) return null
        val max = limit.stored?.max
        return if (max != null) {
            OverLimitBanner(R.plurals.watch_limit_stored_reached_msg, max)
        } else {
            // Used when the stored limit has no max.
            OverLimitBanner(R.string.watch_limit_stored_reached_unnumbered_msg, null)
        }
    }

    /** Runs a check of the watches with the server. */
    fun refresh() {
        launch {
            log(tag) { "refresh()" }
            isRefreshing.value = true
            try {
                // The spinner stays on until this returns or throws.
                watchMonitor.check()
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /**
     * The screen must call this on start and stop. Without it, `now` emits once and never ticks.
     */
    fun setScreenStarted(started: Boolean) {
        log(tag) { "setScreenStarted($started)" }
        isScreenStarted.value = started
    }

    fun showAddWatchOptions(type: WatchType) {
        log(tag) { "showAddWatchOptions($type)" }
        navTo(
            when (type) {
                WatchType.FLIGHT -> DestinationCreateFlightWatch()
                WatchType.AIRCRAFT -> DestinationCreateAircraftWatch()
                WatchType.SQUAWK -> DestinationCreateSquawkWatch()
                WatchType.LOCATION -> DestinationCreateLocationWatch()
            }
        )
    }

    fun openWatch(item: WatchItem) {
        log(tag) { "openWatch(${item.status.id})" }
        navTo(DestinationWatchDetails(item.status.id))
    }

    fun openThumbnail(meta: PlanespottersMeta) {
        log(tag) { "openThumbnail($meta)" }
        webpageTool.open(meta.link)
    }

    /** Shows [aircraft] on the map, followed. */
    fun showAircraftDetails(aircraft: Aircraft) {
        log(tag) { "showAircraftDetails(${aircraft.hex})" }
        // Focuses the map on this single hex.
        navTo(DestinationMap(MapOptions.focus(listOf(aircraft.hex))))
    }

    /** Shows every aircraft the watch tracks now on the map. */
    fun showAllTracked(status: Watch.Status) {
        log(tag) { "showAllTracked(${status.id})" }
        // Unlike `toItem`, these hexes are not filtered by `aircraftRepo`, so aircraft it doesn't
        // know are still sent to the map.
        val hexes = status.tracked.mapNotNull { it.trackedHex() }
        // No navigation when the watch tracks nothing.
        if (hexes.isEmpty()) return
        navTo(DestinationMap(MapOptions.focus(hexes)))
    }

    /** Starts each intent sender the list asks for with [launcher], while [owner] is started. */
    suspend fun collectLauncher(owner: LifecycleOwner, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        // Collection restarts on each `STARTED` and is cancelled on stop. Requests sent while
        // stopped wait in the channel.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launchRequests.receiveAsFlow().collect { launcher.launch(it) }
        }
    }

    /**
     * Deletes run one after another in a single coroutine. If one delete throws, the ids after it
     * are not deleted.
     */
    fun deleteSelected(ids: Set<String>) = launch {
        log(tag) { "deleteSelected($ids)" }
        ids.forEach { watchRepo.delete(it) }
    }

    fun setSortMode(mode: WatchSortMode) = launch {
        log(tag) { "setSortMode($mode)" }
        // Only persists the mode. `state` re-sorts when the setting's flow emits the new value.
        watchSettings.sortMode.value(mode)
    }

    fun goUpgrade() = navTo(DestinationUpgrade.INSTANCE, null, false)

    companion object {
        // The spacing between `now` emissions while the screen is started.
        private val NOW_TICK: Duration = Duration.ofMinutes(1)
        // How far back the activity query reaches from the view model's creation.
        private val ACTIVITY_SPAN: Duration = Duration.ofDays(7)
    }
}

/** The hex of a tracked aircraft, whatever the watch type. */
internal fun Any?.trackedHex(): String? = when (this) {
    is AircraftTracked -> hex
    is FlightTracked -> hex
    is SquawkTracked -> hex
    is LocationTracked -> hex
    else -> null
}

/** When the watch last saw an aircraft: its last server match or the history's, whichever is later. */
fun lastSeenAt(status: Watch.Status, historyLastSeenAt: Instant?): Instant? =
    listOfNotNull(status.lastHit?.checkedAt, historyLastSeenAt).maxOrNull()

/** The watch's kind. */
val Watch.Status.type: WatchListViewModel.WatchType
    get() = when (this) {
        is FlightWatch.Status -> WatchListViewModel.WatchType.FLIGHT
        is AircraftWatch.Status -> WatchListViewModel.WatchType.AIRCRAFT
        is SquawkWatch.Status -> WatchListViewModel.WatchType.SQUAWK
        is LocationWatch.Status -> WatchListViewModel.WatchType.LOCATION
        else -> throw IllegalStateException("Unknown watch type: $this")
    }

/** The card title: the watched hex, callsign or squawk code, or the location's label. */
val Watch.Status.label: String
    get() = when (this) {
        is AircraftWatch.Status -> hex.uppercase()
        is FlightWatch.Status -> watch.specific.callsign
        is SquawkWatch.Status -> watch.specific.code
        is LocationWatch.Status -> watch.specific.label
        else -> throw IllegalStateException("Unknown watch type: $this")
    }

/**
 * Orders the watches for [mode]: with a note first, most recently seen first (never seen last),
 * most active hours of the last week first, or newest first.
 */
fun List<Watch.Status>.sortedFor(
    mode: WatchSortMode,
    historyLastSeen: Map<String, Instant>,
    activity: Map<String, WatchActivityTimeline>,
): List<Watch.Status> = when (mode) {
    // False sorts before true, so watches with a non-blank note come first. The sort is stable, so
    // the incoming order is kept within each group.
    WatchSortMode.BY_NOTE -> sortedWith(compareBy { it.note.isBlank() })
    // The first key sends never-seen watches last; the second orders the rest newest first. With A
    // seen at 10:00, B at 09:00 and C never, the result is A, B, C.
    WatchSortMode.BY_LAST_SEEN -> sortedWith(
        compareBy<Watch.Status> { lastSeenAt(it, historyLastSeen[it.id]) == null }
            .thenByDescending { lastSeenAt(it, historyLastSeen[it.id]) }
    )
    // A watch with no activity entry counts as 0 active hours.
    WatchSortMode.BY_MOST_SEEN -> sortedWith(compareByDescending { activity[it.id]?.activeHours ?: 0 })
    // Ordered by the time the watch was added, latest first.
    WatchSortMode.BY_CREATED -> sortedWith(compareByDescending { it.watch.addedAt })
}
