/*
 * Keeps at most one flights controller alive for the airport in the details state and republishes
 * that controller's state flow as a single StateFlow. `sync` must be called whenever the details
 * change: it keeps, hides, re-exposes or replaces the controller. User actions first read the
 * current controller under the sheet lock, then act under that controller's own lock. `close` ends
 * everything for good. The file also turns one direction of a wire flight list into a display
 * section, and derives the airport id that `sync` matches on.
 */
package eu.velrerio.apl.airport.ui.flights

import android.os.SystemClock

import eu.velrerio.apl.airport.core.AirportFlightList
import eu.velrerio.apl.airport.core.AirportFlightsOperation
import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.core.AirportTarget.Full
import eu.velrerio.apl.airport.core.AirportTarget.Partial
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock

import java.time.Instant
import java.time.ZoneId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import kotlin.math.max

/** Holds at most one flights controller, for the airport in the details state, and exposes its state. */
class AirportSheetFlights(
    private val scope: CoroutineScope,
    private val details: StateFlow<AirportDetailsState?>,
    private val repo: AirportFlightsRepo,
    private val isPro: Flow<Boolean>,
    private val serverClock: ServerClock,
    private val monotonicClock: SystemMonotonicClock,
    private val deviceZone: () -> ZoneId,
) {

    /**
     * Null whenever no controller state or static placeholder is exposed; because sharing is
     * eager, it always holds the latest value even with no collectors.
     */
    val state: StateFlow<@JvmSuppressWildcards AirportFlightsUiState?>

    // The state flow of the currently exposed controller, or null when nothing is shown.
    private val source = MutableStateFlow<Flow<AirportFlightsUiState?>?>(null)

    /**
     * Guards the controller fields, the flags and writes to `source`; the action methods release
     * it before taking the controller's own lock.
     */
    private val lock = Any()

    /**
     * Set and cleared together with `controller`, so it is non-null exactly while a controller
     * exists.
     */
    private var controllerAirportId: String? = null
    private var controller: AirportFlightsController? = null

    // Airport whose controller is kept (only hidden) while the details state is briefly empty.
    var heldAirportId: String? = null

    /**
     * True while `source` points at the controller's state; false while a held controller is kept
     * but hidden.
     */
    private var exposed = false
    private var closed = false
    /**
     * Remembered here so that a controller created later by `sync` can start already visible.
     */
    private var visible = false

    /**
     * When `source` is null, `flatMapLatest` emits null; setting a new flow cancels collection of
     * the previous one.
     */
    init {
        // Build the mapping once, not per subscriber.
        @OptIn(ExperimentalCoroutinesApi::class)
        state = source.flatMapLatest { it ?: flowOf(null) }.stateIn(scope, SharingStarted.Eagerly, null)
    }

    /**
     * Leaves `source` untouched; each caller publishes its own value afterwards.
     */
    private fun drop() {
        controller?.close()
        controller = null
        controllerAirportId = null
        exposed = false
    }

    /**
     * Matches the controller to the airport in the details state: keeps, hides or replaces it and
     * publishes the resulting state flow.
     */
    fun sync() {
        synchronized(lock) {
            if (closed) return
            // Read once, so the id and the airport below come from the same snapshot.
            val target = details.value
            val airport = target?.best
            val airportId = target?.flightsAirportId

            // Already showing this airport: expose it again if it was hidden
            if (airportId != null && airportId == controllerAirportId) {
                if (!exposed) {
                    exposed = true
                    source.value = controller?.state
                }
                return
            }

            // Details are gone while the held airport's controller is active: keep the controller, just hide it.
            val heldAirport = target == null && controller != null && controllerAirportId == heldAirportId
            if (heldAirport) {
                exposed = false
                source.value = null
                return
            }

            // Every other case replaces the controller: the old one is closed before anything new
            // is built.
            drop()

            // A null target shows nothing, a target without an id gets a fixed placeholder state,
            // and a target with an id gets a fresh controller.
            val select = if (target == null) {
                null
            } else if (airportId == null) {
                // No airport id: nothing to load, only show whether the lookup is still running.
                MutableStateFlow(if (target.lookingUp) AirportFlightsUiState.Resolving else AirportFlightsUiState.NoList)
            } else {
                val timeZone = airportId
                log(TAG) { "Flights for $timeZone" }
                // The time zone comes from the full airport or the partial reference, and is null
                // when the details have no best target.
                val newController = AirportFlightsController(
                    scope = scope,
                    airportId = timeZone,
                    airportTimeZone = when (val airport = airport) {
                        is Full -> airport.airport.timeZone
                        is Partial -> airport.ref.timeZone
                        null -> null
                    },
                    repo = repo,
                    isPro = isPro,
                    serverClock = serverClock,
                    monotonicClock = monotonicClock,
                    deviceZone = deviceZone,
                )
                controller = newController
                controllerAirportId = airportId
                exposed = true
                // Already visible: let the new controller start right away.
                if (visible) newController.setVisible(true)
                newController.state
            }
            // Publishing here makes `state` switch to the new flow and stop following the closed
            // controller's flow.
            source.value = select
        }
    }

    /**
     * Forwards the tab's visibility to the controller.
     */
    fun setVisible(visible: Boolean) {
        synchronized(lock) {
            if (closed) return
            // Repeated calls with the same value are ignored; a controller that `sync` creates
            // later receives the flag when it is built.
            if (this.visible == visible) return
            this.visible = visible
            controller?.setVisible(visible)
        }
    }

    fun selectSection(selected: AirportFlightsDisplay.SectionKind) {
        // The sheet lock is released after this read, so the controller may already be replaced
        // and closed; the `closed` check under its lock covers that case.
        val controller = current() ?: return
        synchronized(controller.lock) {
            // A section can only be chosen once a list has loaded.
            if (controller.closed || controller.list == null) return
            log(AirportFlightsController.TAG) { "selectSection($selected)" }
            controller.selected = selected
            controller.render()
        }
    }

    fun showFlights() {
        val controller = current() ?: return
        synchronized(controller.lock) {
            // Settling may change what is shown, so it renders even when no load follows.
            if (controller.settleUnavailable()) controller.render()
            if (!controller.canLoad()) return
            log(AirportFlightsController.TAG) { "showFlights()" }
            controller.startNewLoad()
            controller.render()
        }
    }

    /**
     * Requests the next page of one direction; ignored while closed, before `pro` is known, or
     * once a terminal state is set.
     */
    fun showMore(section: String) {
        val controller = current() ?: return
        synchronized(controller.lock) {
            if (controller.closed || controller.pro == null || controller.terminal != null) return
            val current = controller.list ?: return
            // No cursor means no more pages.
            val cursor = current.direction(section)?.next ?: return
            val existing = controller.pendingPages[section]
            // A pending page for the same evaluation and cursor means this exact request is
            // already queued, so a second tap does nothing.
            val kind = existing?.kind as AirportFlightsOperation.Kind.Page?
            if (kind != null &&
                kind.evaluationId == current.evaluationId &&
                kind.cursor == cursor
            ) {
                return
            }
            log(AirportFlightsController.TAG) { "showMore($section)" }
            // Only a page failure is cleared; other problems stay shown.
            if (controller.problem is AirportFlightsController.Problem.PageFailed) controller.problem = null
            // Cancels an older page job for this section before its pending operation is replaced.
            controller.pageJobs.remove(section)?.cancel()

            // Like the first load, paging only starts while visible.
            val operation = controller.repo.pageOperation(
                evaluationId = current.evaluationId,
                section = section,
                cursor = cursor,
            )
            // Recorded even while hidden; a job is only launched when visible.
            controller.pendingPages[section] = operation
            if (controller.visible) {
                // Started lazily so that the job is stored in `pageJobs` before `loadPage` can
                // begin running.
                val join = controller.scope.launch(start = CoroutineStart.LAZY) {
                    controller.loadPage(operation, section)
                }
                controller.pageJobs[section] = join
                join.start()
            }
            controller.render()
        }
    }

    // The active controller, read under the lock.
    private fun current(): AirportFlightsController? = synchronized(lock) { controller }

    /**
     * Unlike `reload`, this needs an already loaded list and respects the cooldown.
     */
    fun refresh() {
        val controller = current() ?: return
        synchronized(controller.lock) {
            if (controller.settleUnavailable()) controller.render()
            if (!controller.canLoad() || controller.list == null) return
            // No refresh before the previous load's cooldown has expired.
            val blockedUntil = controller.refreshBlockedUntil
            // Compared in elapsed-realtime milliseconds: with `blockedUntil` = 50000, a refresh at
            // 49000 is ignored, and one at 50000 proceeds because the test is strict.
            if (blockedUntil != null && blockedUntil > SystemClock.elapsedRealtime()) return
            log(AirportFlightsController.TAG) { "refresh()" }
            controller.startNewLoad()
            controller.render()
        }
    }

    /**
     * Same checks as `showFlights`; it has no list requirement and no cooldown.
     */
    fun reload() {
        val controller = current() ?: return
        synchronized(controller.lock) {
            if (controller.settleUnavailable()) controller.render()
            if (!controller.canLoad()) return
            log(AirportFlightsController.TAG) { "reload()" }
            controller.startNewLoad()
            controller.render()
        }
    }

    // Only after a failure; reuses the pending load while it hasn't expired, otherwise starts a new one.
    fun retry() {
        val controller = current() ?: return
        synchronized(controller.lock) {
            if (controller.settleUnavailable()) controller.render()
            if (!controller.canLoad()) return
            if (controller.problem !is AirportFlightsController.Problem.Failed) return
            log(AirportFlightsController.TAG) { "retry()" }
            val pendingLoad = controller.pendingLoad
            when {
                // A still-valid pending load is relaunched rather than replaced; the timer and
                // `nextLoadAt` are cleared so a scheduled retry does not also fire, and the launch
                // waits for visibility.
                pendingLoad != null && !pendingLoad.isExpired(SystemClock.elapsedRealtime()) -> {
                    controller.cancelTimer()
                    controller.nextLoadAt = null
                    controller.pendingLoad = pendingLoad
                    controller.loading = true
                    controller.problem = null
                    if (controller.visible) controller.launchLoad(pendingLoad)
                }

                else -> controller.startNewLoad()
            }
            controller.render()
        }
    }

    /**
     * Calling it a second time does nothing; afterwards `sync` and `setVisible` return at once and
     * `state` stays null.
     */
    fun close() {
        synchronized(lock) {
            if (closed) return
            closed = true
            drop()
            source.value = null
        }
    }

    companion object {
        private val TAG = logTag("Airport", "Flights", "Sheet")
    }
}

/**
 * Flattens one direction of the wire list into a display section and maps the wire codes to
 * enums. Aircraft are resolved by `id` from the list's aircraft pool; entries keep wire order.
 * The total is the larger of the provider's total (0 if absent) and the number of rendered rows.
 */
fun AirportFlightList.fromSection(
    zone: DisplayZone,
    today: Instant,
    kind: AirportFlightsDisplay.SectionKind,
    directionId: String,
): AirportFlightsDisplay.Section {
    // A missing direction yields an empty section.
    val section = direction(directionId)
    val rows = (section?.entries ?: emptyList()).map { entry ->
        val plane = entry.aircraftId?.let { aircraft[it] }
        val flight = entry.flight
        // Values are trimmed and blanks become null, so a callsign of spaces counts as missing.
        val flightNumber = flight?.callsign?.trim()?.takeIf { it.isNotEmpty() }
        val number = flight?.number?.trim()?.takeIf { it.isNotEmpty() }
        val reg = plane?.registration?.trim()?.takeIf { it.isNotEmpty() }
        // Example: no callsign but number "123" gives Flight(null, "123"); with no flight data but
        // a registration, Registration; with only an aircraft, its id in upper case.
        val identity = when {
            flightNumber != null || number != null -> AirportFlightsDisplay.Identity.Flight(flightNumber, number)
            reg != null -> AirportFlightsDisplay.Identity.Registration(reg)
            plane != null -> AirportFlightsDisplay.Identity.Hex(plane.id.uppercase())
            else -> AirportFlightsDisplay.Identity.Unidentified
        }
        val other = entry.otherAirport?.let { o ->
            val code = listOf(o.iata, o.icao, o.ident).firstOrNull { !it.isNullOrBlank() }
            val name = o.name?.takeIf { it.isNotBlank() }
            if (code == null && name == null) null
            else AirportFlightsDisplay.OtherAirport(code, name, flagEmoji(o.country))
        }
        val times = entry.times
        val time = times?.let { t ->
            // Prefer actual, then estimated, then scheduled time.
            val picked = listOf(
                t.actual?.let { AirportFlightsDisplay.TimeKind.ACTUAL to it },
                t.estimated?.let { AirportFlightsDisplay.TimeKind.EXPECTED to it },
                t.scheduled?.let { AirportFlightsDisplay.TimeKind.SCHEDULED to it },
            ).filterNotNull().firstOrNull()
            picked?.let { (tKind, stamped) ->
                val basis = AirportFlightsDisplay.Basis.entries.find { it.wire == stamped.basis }
                val zoned = Instant.ofEpochMilli(stamped.at).atZone(zone.zone)
                // The date is kept only when the event's local date in the display zone differs
                // from today there; for example, 23:30 on the previous day carries its date, while
                // a time later today does not.
                val todayDate = today.atZone(zone.zone).toLocalDate()
                val time = ClockTime(
                    local = zoned.toLocalDateTime(),
                    offset = zoned.offset,
                    date = zoned.toLocalDate().takeIf { it != todayDate },
                )
                AirportFlightsDisplay.EventTime(tKind, basis, time)
            }
        }
        // The key joins direction and entry key, so equal entry keys in different directions stay
        // distinct. An unknown status becomes null, unknown evidence codes are dropped, and a null
        // `estimated` means not live.
        AirportFlightsDisplay.Row(
            key = "${entry.direction}/${entry.key}",
            id = entry.direction,
            identity = identity,
            airline = flight?.airline?.name?.trim()?.takeIf { it.isNotEmpty() },
            otherAirport = other,
            status = AirportFlightsDisplay.FlightStatus.entries.find { it.wire == entry.status },
            live = entry.estimated == true,
            time = time,
            evidence = entry.evidence.mapNotNull { code ->
                AirportFlightsDisplay.Evidence.entries.find { it.wire == code }
            },
            aircraftHex = plane?.id,
            aircraftType = plane?.type,
        )
    }
    // `showMoreDirection` is set only when a next cursor exists, matching the early return in
    // `showMore`.
    return AirportFlightsDisplay.Section(
        kind = kind,
        count = max(section?.total ?: 0, rows.size),
        rows = rows,
        showMoreDirection = section?.takeIf { it.next != null }?.direction,
    )
}

/**
 * `sync` compares this id with the controller's id to decide whether to keep the controller or
 * replace it.
 */
val AirportDetailsState.flightsAirportId: String? get() {
    return when (val best = best) {
        is AirportTarget.Full -> best.airport.id
        is AirportTarget.Partial -> best.ref.id
    }
}
