package eu.velrerio.apl.watch.ui.details

import android.location.Location
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.chart.ChartState
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.common.flight.progressOf
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.currentLocation
import eu.velrerio.apl.main.core.query.WatchOutcome
import eu.velrerio.apl.map.core.MapAircraftProviderQueriesMap
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.common.flow.SingleEventFlow
import eu.velrerio.apl.watch.core.WatchLiveCheck
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.watch.core.history.HourAircraft
import eu.velrerio.apl.watch.core.history.HourAircraftState
import eu.velrerio.apl.watch.core.history.HourCoverage
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.core.history.WatchActivityTimeline
import eu.velrerio.apl.watch.core.history.WatchCountChartData
import eu.velrerio.apl.watch.core.history.WatchServerIdentity
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.core.history.WatchHourAircraftRepo
import eu.velrerio.apl.watch.core.server.WatchServerMode
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.`AltitudeBandUnit$Companion`
import eu.velrerio.apl.watch.ui.LiveNow
import eu.velrerio.apl.watch.ui.WatchServerLabel
import eu.velrerio.apl.watch.ui.lastSeenAt
import eu.velrerio.apl.watch.ui.liveNow
import eu.velrerio.apl.watch.ui.trackedHex
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The details of one watch: its status, the aircraft it tracks now with route and distance, the
 * aircraft a live check matched, its activity history and the hours picked from that history.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class WatchDetailsViewModel(
    dispatcherProvider: DispatcherProvider,
    val watchRepo: WatchRepo,
    private val searchRepo: SearchRepo,
    private val aircraftRepo: AircraftRepo,
    private val locationManager: LocationManager2,
    val flightRepo: FlightRepo,
    private val historyRepo: WatchHistoryRepo,
    private val webpageTool: WebpageTool,
    clock: ServerClock,
    private val liveCheck: WatchLiveCheck,
    private val hourAircraftRepo: WatchHourAircraftRepo,
    val accessRepo: AccessRepo,
    private val serverMode: WatchServerMode,
) : ViewModel4(dispatcherProvider, tag = logTag("Watch", "Details", "VM")) {

    /** The server's clock, under the name the hour handlers read. */
    val serverClock: ServerClock = clock

    private val currentWatchId = MutableStateFlow<String?>(null)

    /** The watch shown; set once by [init]. */
    var watchId: String?
        get() = currentWatchId.value
        set(value) {
            currentWatchId.value = value
        }

    /** One-shot events for the screen. */
    val events = SingleEventFlow<WatchDetailsEvents>()

    /** The hours expanded from the activity grid, oldest first; empty when none. */
    val selectedHours = MutableStateFlow<List<Instant>>(emptyList())

    private val hourReplay = MutableStateFlow(false)
    private val liveMatches = MutableStateFlow<Matches?>(null)

    /** The status of the watch shown; nothing until [init] and while the watch is gone. */
    val status: Flow<Watch.Status> = currentWatchId.filterNotNull().flatMapLatest { id ->
        watchRepo.status.mapNotNull { statuses -> statuses.firstOrNull { it.id == id } }
    }.distinctUntilChanged()

    /** The aircraft the watch tracks now, where the app knows it. */
    val aircraft: Flow<Aircraft?> = status.map { s ->
        s.tracked.firstNotNullOfOrNull { it.trackedHex() }?.let { aircraftRepo.findByHex(it) }
    }

    /** The server's time, ticking every minute. */
    private val now: Flow<Instant> = flow {
        while (true) {
            emit(serverClock.now())
            delay(NOW_TICK.toMillis())
        }
    }

    private val ourLocation: Flow<Location?> = locationManager.state
        .map { (it as? LocationManager2.State.Available)?.location }
        .onStart { emit(null) }

    private val route: Flow<FlightRoute?> = aircraft.flatMapLatest { ac ->
        if (ac == null) flowOf(null) else flightRepo.getByHex(ac.hex).onStart { emit(null) }
    }

    private val activity = currentWatchId.filterNotNull().flatMapLatest { id ->
        val asOf = serverClock.now()
        historyRepo.activity(id, asOf.minus(HourSelection.SPAN).truncatedTo(ChronoUnit.HOURS), asOf)
    }

    /** The server's identity of the watch shown, while the server holds it; null otherwise. */
    val hourIdentity: Flow<WatchServerIdentity?> = combine(currentWatchId.filterNotNull(), serverMode.state) { id, mode ->
        val server = mode.states[id]
        val serverWatchId = server?.serverWatchId
        val revision = server?.serverRevision
        if (mode.isActive && serverWatchId != null && revision != null) {
            WatchServerIdentity(id, serverWatchId, revision, server.installationId)
        } else {
            null
        }
    }.distinctUntilChanged()

    /** Counts the retries of the hour drill-down, so that a retry loads the same hours again. */
    private val hourRetries = MutableStateFlow(0)

    /** The aircraft the server saw in the selected hours; null while none is selected. */
    private val hourAircraft: Flow<HourAircraftState?> = combine(selectedHours, hourIdentity, hourRetries) { hours, identity, _ ->
        hours to identity
    }.flatMapLatest { (hours, identity) ->
        when {
            hours.isEmpty() -> flowOf(null)
            identity == null -> flowOf(HourAircraftState.NotAvailable(HourAircraftState.NotAvailable.Reason.NO_STORED_RESULTS))
            else -> hourPages(identity, hours)
        }
    }

    /** The selected hours with the range they may move in, their grid slot and their aircraft; null while none is selected. */
    val hourSelection: Flow<HourSelection?> = combine(
        selectedHours,
        activity.map<WatchActivityTimeline, WatchActivityTimeline?> { it }.onStart { emit(null) },
        hourAircraft,
    ) { hours, timeline, aircraft ->
        if (hours.isEmpty()) {
            null
        } else {
            val now = serverClock.now()
            val slot = timeline?.let { WatchActivityGrid.of(it, now, ZoneId.systemDefault()) }?.days
                ?.flatMap { it.slots }
                ?.firstOrNull { it.hours.isNotEmpty() && it.hours.containsAll(hours) }
            HourSelection(hours, HourSelection.rangeAt(now), slot, aircraft)
        }
    }

    val state: Flow<State> = combine(
        status,
        now,
        aircraft,
        ourLocation,
        route,
        historyRepo.historyLastSeen,
        activity.map<eu.velrerio.apl.watch.core.history.WatchActivityTimeline, eu.velrerio.apl.watch.core.history.WatchActivityTimeline?> { it }.onStart { emit(null) },
        liveMatches,
        serverMode.state,
        accessRepo.state,
        hourSelection,
        hourReplay,
    ) { values ->
        val s = values[0] as Watch.Status
        val at = values[1] as Instant
        val ac = values[2] as Aircraft?
        val location = values[3] as Location?
        val flightRoute = values[4] as FlightRoute?
        @Suppress("UNCHECKED_CAST")
        val lastSeen = values[5] as Map<String, Instant>
        val timeline = values[6] as eu.velrerio.apl.watch.core.history.WatchActivityTimeline?
        val matches = values[7] as Matches?
        val mode = values[8] as WatchServerMode.State
        val access = values[9] as eu.velrerio.apl.server.access.AccessState?
        val server = s.server
        val isStale = mode.isActive && (
            server == null || server.isHeld || server.rejection != null ||
                server.status != WatchServerStatus.Status.ACTIVE ||
                server.presence != WatchServerStatus.Presence.PRESENT
            )
        val liveCount = s.lastHit?.totalMatching ?: s.tracked.size
        val aircraftAt = ac?.currentLocation
        State(
            status = s,
            now = at,
            aircraft = ac,
            registration = (s as? AircraftWatch.Status)?.watch?.specific
                ?.let { it.registration ?: it.lastRegistration }
                ?: ac?.registration,
            liveCount = liveCount,
            live = liveNow(s, s.lastHit?.totalMatching),
            distanceInMeter = if (location != null && aircraftAt != null) location.distanceTo(aircraftAt) else null,
            route = flightRoute,
            routeProgress = flightRoute?.let { progressOf(it, ac, at) } ?: RouteProgress.Unknown,
            lastSeenAt = lastSeenAt(s, lastSeen[s.id]),
            matches = matches?.sortedFrom(location, s),
            activityState = when {
                timeline == null -> eu.velrerio.apl.feeder.core.stats.ChartState.Loading
                timeline.hasData -> eu.velrerio.apl.feeder.core.stats.ChartState.Ready(timeline)
                else -> eu.velrerio.apl.feeder.core.stats.ChartState.NoData
            },
            // Counts are charted for the watches that match many aircraft.
            countState = if (s is AircraftWatch.Status || s is FlightWatch.Status || timeline == null) {
                null
            } else {
                eu.velrerio.apl.feeder.core.stats.ChartState.Ready(WatchCountChartData(timeline.counts))
            },
            maxRadiusKm = access?.limits?.maxLocationWatchRadiusKm ?: 250,
            serverLabel = `AltitudeBandUnit$Companion`.of(s, isStale),
            hourSelection = values[10] as HourSelection?,
            hourReplay = values[11] as Boolean,
        )
    }

    /** Starts the screen for [watchId]; repeated calls with the same id do nothing. */
    fun init(watchId: String) {
        if (this.watchId == watchId) return
        this.watchId = watchId
        // Leaves the screen once the watch is gone.
        launchInViewModel(
            watchRepo.status.filter { statuses -> statuses.none { it.id == watchId } }.take(1)
                .onEach {
                    log(tag) { "Alert data for $watchId is no longer available" }
                    navUp()
                }
        )
        // Warms the flight data for the watched aircraft.
        launchInViewModel(
            MapAircraftProviderQueriesMap(aircraft.filterNotNull(), 1).distinctUntilChanged()
                .onEach(WatchDetailsViewModelPairLambda(0, this))
        )
    }

    /** Collects [flow] for as long as this view model lives. */
    fun launchInViewModel(flow: Flow<*>): Job = flow.launchIn(vmScope)

    /** Asks the server which aircraft the watch matches now. */
    fun checkLive() = launch {
        val s = status.first()
        log(tag) { "checkLive(${s.id})" }
        liveMatches.value = (liveMatches.value ?: Matches(emptyList(), null, null, false, false, false, false, false))
            .copy(checking = true, checkFailed = false, checkLimitReached = false)
        val outcome = try {
            liveCheck.check(s.watch)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(tag) { "checkLive failed: $e" }
            null
        }
        val checkAt = serverClock.now()
        liveMatches.value = when (outcome) {
            is WatchOutcome.Matched -> Matches(
                outcome.aircraft.map { Match(it, null) }, checkAt, outcome.totalMatching ?: outcome.aircraft.size,
                false, false, false, false, false,
            )
            is WatchOutcome.Absent -> Matches(emptyList(), checkAt, 0, false, false, false, false, false)
            is WatchOutcome.Rejected -> (liveMatches.value ?: Matches(emptyList(), null, null, false, false, false, false, false))
                .copy(checking = false, checkLimitReached = outcome.code in WatchLiveCheck.STALE_POLICY_CODES, checkFailed = true)
            else -> (liveMatches.value ?: Matches(emptyList(), null, null, false, false, false, false, false))
                .copy(checking = false, checkFailed = true)
        }
    }

    /**
     * Leaves the hours picked from the history and asks the server which aircraft the watch
     * matches now; [overrideAutoSubscribe] is the user's own request.
     */
    suspend fun collectHourDatesAndGoLive(overrideAutoSubscribe: Boolean) {
        log(tag) { "collectHourDatesAndGoLive($overrideAutoSubscribe)" }
        clearHourSelection()
        checkLive().join()
    }

    /** Shows the aircraft the watch tracks now on the map; an aircraft watch's own aircraft if none. */
    fun showOnMap() = launch {
        val s = status.first()
        log(tag) { "showOnMap(${s.id})" }
        val hexes = s.tracked.mapNotNull { it.trackedHex() }.ifEmpty { listOfNotNull((s as? AircraftWatch.Status)?.hex) }
        if (hexes.isNotEmpty()) navTo(DestinationMap(MapOptions.focus(hexes)))
    }

    /** Saves [note] as the note of the watch shown. */
    fun saveNote(note: String) = launch {
        watchId?.let { watchRepo.updateNote(it, note.trim()) }
    }

    fun openThumbnail(meta: PlanespottersMeta) {
        log(tag) { "openThumbnail($meta)" }
        webpageTool.open(meta.link)
    }

    /** Steps the selected hours one hour back, within the selectable range. */
    fun showPreviousHour() = stepHours(HourSelection.HOUR.negated())

    /** Steps the selected hours one hour forward, within the selectable range. */
    fun showNextHour() = stepHours(HourSelection.HOUR)

    private fun stepHours(by: Duration) {
        val current = selectedHours.value
        log(tag) { "stepHours($by, $current)" }
        if (current.isEmpty()) return
        val moved = current.map { it.plus(by) }
        val range = HourSelection.rangeAt(serverClock.now())
        if (moved.all { it in range }) selectedHours.value = moved
    }

    fun clearHourSelection() {
        log(tag) { "clearHourSelection()" }
        selectedHours.value = emptyList()
    }

    /** Loads the selected hours again after a failure or a change. */
    fun retryHour() {
        log(tag) { "retryHour()" }
        hourRetries.value++
    }

    /** The pages of [hours] for the watch [identity], as they come; the aircraft of every hour together. */
    private fun hourPages(identity: WatchServerIdentity, hours: List<Instant>): Flow<HourAircraftState> = flow {
        val found = ArrayList<HourAircraft>()
        var provisional = false
        var coverage = HourCoverage.FULL
        emit(HourAircraftState.Loading(emptyList(), provisional, coverage))
        for (hour in hours) {
            var cursor: String? = null
            do {
                val page = try {
                    hourAircraftRepo.fetchPage(identity, hour, cursor)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    log(tag) { "hourPages($hour) failed: $e" }
                    emit(hourFailure(e))
                    return@flow
                }
                page.aircraft.mapTo(found) {
                    HourAircraft(it.aircraftId, Instant.ofEpochMilli(it.lastSeenAt), it.callsign, it.registration, it.aircraftType, it.airline?.name)
                }
                provisional = provisional || !page.isFinal
                val pageCoverage = HourCoverage.entries.firstOrNull { it.name.equals(page.coverage, ignoreCase = true) } ?: HourCoverage.NONE
                if (pageCoverage < coverage) coverage = pageCoverage
                cursor = page.next
                if (cursor != null) emit(HourAircraftState.Loading(found.toList(), provisional, coverage))
            } while (cursor != null)
        }
        emit(HourAircraftState.Complete(found.sortedBy { it.lastSeenAt }, provisional, coverage))
    }

    /** What a failed page means for the drill-down: the watch changed, the hour has no list, or a failure. */
    private fun hourFailure(e: Exception): HourAircraftState = when {
        e is WatchHourAircraftRepo.InstallationChangedException -> HourAircraftState.Changed
        e is ServerApiException && e.status == 409 -> HourAircraftState.Changed
        e is ServerApiException -> HourAircraftState.NotAvailable.Reason.entries
            .firstOrNull { it.name.equals(e.code, ignoreCase = true) }
            ?.let { HourAircraftState.NotAvailable(it) }
            ?: HourAircraftState.Failed(e)
        else -> HourAircraftState.Failed(e)
    }

    /** Distances from the watch centre (location watches) or from us, nearest first where known. */
    private fun Matches.sortedFrom(location: Location?, s: Watch.Status): Matches {
        val center = (s as? LocationWatch.Status)?.watch?.let { w ->
            Location("watch").also {
                it.latitude = w.latitude
                it.longitude = w.longitude
            }
        }
        val from = center ?: location ?: return this
        val measured = aircraft.map { m -> m.copy(distanceInMeter = m.aircraft.currentLocation?.let { from.distanceTo(it) }) }
        return copy(
            aircraft = measured.sortedBy { it.distanceInMeter ?: Float.MAX_VALUE },
            fromWatchCenter = center != null,
            sortedByDistance = true,
        )
    }

    /**
     * Immutable snapshot: routeProgress, activityState, status and now always hold a value, while
     * each nullable field may be absent on its own.
     */
    data class State(
        val status: Watch.Status,
        val now: Instant,
        val aircraft: Aircraft?,
        val registration: String?,
        val liveCount: Int,
        val live: LiveNow?,
        val distanceInMeter: Float?,
        val route: FlightRoute?,
        val routeProgress: RouteProgress,
        val lastSeenAt: Instant?,
        val matches: Matches?,
        val activityState: ChartState,
        val countState: ChartState?,
        val maxRadiusKm: Int,
        val serverLabel: WatchServerLabel?,
        val hourSelection: HourSelection?,
        val hourReplay: Boolean,
    )

    /**
     * Check progress is kept in separate flags (checking, checkFailed, checkLimitReached), so a
     * copy may set several at once; total is nullable apart from the aircraft list.
     */
    data class Matches(
        val aircraft: List<Match>,
        val checkAt: Instant?,
        val total: Int?,
        val fromWatchCenter: Boolean,
        val sortedByDistance: Boolean,
        val checking: Boolean,
        val checkFailed: Boolean,
        val checkLimitReached: Boolean,
    )

    /**
     * distanceInMeter is nullable, so a match may carry no distance.
     */
    data class Match(
        val aircraft: Aircraft,
        val distanceInMeter: Float?,
    )

    /**
     * Result of checking whether the watched aircraft is currently live.
     */
    sealed interface LiveCheck {
        /**
         * A data object is one shared instance with no payload.
         */
        data object Unavailable : LiveCheck
    }

    /** Hours expanded from the activity grid and the range of hours they may move in. */
    data class HourSelection(
        val selected: List<Instant>,
        val range: ClosedRange<Instant>,
        val selectedSlot: WatchActivityGrid.Slot? = null,
        val aircraft: HourAircraftState? = null,
    ) {
        companion object {
            val HOUR: Duration = Duration.ofHours(1)

            /** How far back the history reaches. */
            val SPAN: Duration = Duration.ofDays(7)

            /** The selectable hours at [now]: the history span up to the current hour. */
            fun rangeAt(now: Instant): ClosedRange<Instant> {
                val currentHour = now.truncatedTo(ChronoUnit.HOURS)
                return currentHour.minus(SPAN)..currentHour
            }
        }
    }

    companion object {
        private val NOW_TICK: Duration = Duration.ofMinutes(1)
    }
}
