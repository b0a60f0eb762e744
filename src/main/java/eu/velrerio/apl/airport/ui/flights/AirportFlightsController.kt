/*
 * Runs one airport's flights page as a state machine. Every mutable field is guarded by one lock.
 * Coroutines on a child supervisor scope send loads and history pages through the repo, and
 * delayed jobs wake up later. Each of them re-enters the lock and checks that its job or operation
 * is still the current one before it folds a result into the shared fields. Those fields are the
 * list, problem, loading, the pending operations, cooldown and unavailability deadlines, and the
 * backoff. Every change ends in render, which maps the fields onto a single UI state flow.
 * Visibility gates delayed work: hiding cancels jobs, and showing again calls resume, which
 * re-launches whatever is still replayable.
 */
package eu.velrerio.apl.airport.ui.flights

import android.os.SystemClock
import eu.velrerio.apl.airport.core.AirportFlightList
import eu.velrerio.apl.airport.core.AirportFlightsOperation
import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportFlightsResult
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.ServerApiException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The per-airport flights state machine: loads, regular Pro refreshes, one automatic reload,
 * paged history and cooldowns. All requests go through [AirportFlightsRepo].
 */
class AirportFlightsController(
    scope: CoroutineScope,
    private val airportId: String,
    private val airportTimeZone: String?,
    internal val repo: AirportFlightsRepo,
    isPro: Flow<Boolean>,
    private val serverClock: ServerClock,
    private val monotonicClock: SystemMonotonicClock,
    private val deviceZone: () -> ZoneId,
) {

    /**
     * The job is parented to the caller's scope job. Cancelling it in close stops every coroutine
     * this controller launched without cancelling the caller, and a failing child does not cancel
     * its siblings.
     */
    private val job = SupervisorJob(scope.coroutineContext[Job])
    internal val scope = scope + job

    /**
     * Fields below are read and written only inside synchronized(lock). Public calls use it, and
     * so do coroutines after they resume, so their identity checks against timerJob, pageJobs or
     * pendingLoad see consistent state.
     */
    internal val lock = Any()
    /** `null` until it is known whether Pro is active. */
    internal var pro: Boolean? = null
    /**
     * The last answered evaluation, extended by merged history pages. It is null until the first
     * answered load and is set back to null by unknownOutcome.
     */
    internal var list: AirportFlightList? = null

    /**
     * True from the moment a load is created until its result is handled or the load is dropped.
     * While it is true, canLoad refuses and scheduleTimer does not arm.
     */
    internal var loading = false
    /** The load in flight, or a failed one kept for a retry. */
    internal var pendingLoad: AirportFlightsOperation? = null
    /**
     * Set when the allowance is exhausted. It stops scheduleProLoad and the automatic reload in
     * offerReload until an answered load clears it.
     */
    private var proStopped = false
    /**
     * Limits the automatic reload in offerReload to once per answered load, which resets it.
     */
    private var autoReloadUsed = false
    /**
     * Elapsed-realtime end of a cooldown. Render disables refreshing until the clock reaches it.
     */
    internal var refreshBlockedUntil: Long? = null
    /**
     * Elapsed-realtime end of a flights-unavailable period. canLoad refuses before it, and
     * settleUnavailable clears it afterwards.
     */
    private var unavailableUntil: Long? = null
    /**
     * The last backoff delay used. Null means the next failure starts from the refresh interval.
     */
    private var backoffMs: Long? = null
    /**
     * Elapsed-realtime time at which the timer starts or replays a Pro load. It is null when
     * nothing is scheduled.
     */
    internal var nextLoadAt: Long? = null
    /**
     * Delay between answered Pro loads, taken from the server's refreshAfter of the last answer.
     */
    private var refreshIntervalMs = DEFAULT_REFRESH_MS
    internal var problem: Problem? = null
    /**
     * Once set, the page stays in this state. canLoad, resume and scheduleTimer return early, and
     * render shows it ahead of everything but an unresolved Pro status.
     */
    internal var terminal: AirportFlightsUiState? = null
    /**
     * The section choice is sticky. Render fills it once when it is null and keeps it from then
     * on.
     */
    internal var selected: AirportFlightsDisplay.SectionKind? = null
    internal var visible = false
    internal var closed = false
    internal var loadJob: Job? = null
    private var timerJob: Job? = null
    private var tickJob: Job? = null
    private var unblockJob: Job? = null
    private var unavailableJob: Job? = null
    /**
     * Keyed by direction. This allows at most one page job and one pending page operation per
     * direction. Entries are compared by identity, so the answer of a replaced job is ignored.
     */
    internal val pageJobs = mutableMapOf<String, Job>()
    internal val pendingPages = mutableMapOf<String, AirportFlightsOperation>()

    /**
     * Starts at Resolving, which render also returns for as long as pro is null.
     */
    private val _state = MutableStateFlow<AirportFlightsUiState>(AirportFlightsUiState.Resolving)
    val state: StateFlow<AirportFlightsUiState> = _state.asStateFlow()

    /**
     * The Pro flow is collected for the controller's whole lifetime. An equal repeated value is
     * ignored, and the first value moves the state out of Resolving.
     */
    init {
        this@AirportFlightsController.scope.launch {
            isPro.collect { value ->
                synchronized(lock) {
                    if (closed || pro == value) return@synchronized
                    pro = value
                    // Pro loads on its own; without Pro the user starts the first load.
                    if (value && list == null && canLoad()) startNewLoad()
                    resume()
                    render()
                }
            }
        }
    }

    /** Whether a new load may start now. */
    fun canLoad(): Boolean {
        // Example: with unavailableUntil 5_000 and elapsedRealtime 4_000 this returns false; from
        // 5_000 on it returns true. The deadline is only compared here, not cleared.
        if (closed || pro == null || terminal != null || loading) return false
        val until = unavailableUntil
        return until == null || until <= SystemClock.elapsedRealtime()
    }

    fun setVisible(visible: Boolean) {
        synchronized(lock) {
            // Repeating the same value does nothing, so the hide branch cannot run twice in a row.
            if (closed || this.visible == visible) return
            log(TAG, DEBUG) { "setVisible($visible)" }
            this.visible = visible

            if (visible) {
                startTicks()
                resume()
            } else {
                // Hiding cancels the running jobs but keeps pendingLoad, loading and pendingPages.
                // Resume can then replay them if their replay window is still open.
                loadJob?.cancel()
                loadJob = null
                pageJobs.values.forEach { it.cancel() }
                pageJobs.clear()
                cancelTimer()
                unblockJob?.cancel()
                unblockJob = null
                unavailableJob?.cancel()
                unavailableJob = null
                tickJob?.cancel()
                tickJob = null
            }
            render()
        }
    }

    /**
     * Re-arms delayed work after [setVisible] re-shows the page: [scheduleTimer] returns early while
     * hidden, so loads, pages and timers would otherwise stay dead.
     */
    private fun resume() {
        // Nothing is re-armed before Pro status is known, after close, or in a terminal state.
        if (!visible || closed || terminal != null || pro == null) return

        // Clears an unavailable period that ended while the page was hidden, before any work is
        // re-armed.
        settleUnavailable()
        val now = SystemClock.elapsedRealtime()
        pendingLoad?.let { pending ->
            if (!loading) return@let
            if (!pending.isExpired(now)) {
                // Relaunches only when no live job is already sending this operation, so repeated
                // resumes do not send it twice.
                if (loadJob?.isActive != true) launchLoad(pending)
            } else {
                // Past its replay window: the request cannot be sent again.
                log(TAG, DEBUG) { "$pending passed its replay window while hidden" }
                pendingLoad = null
                loading = false
                if (pro == true) {
                    // Pro retries right away.
                    nextLoadAt = now
                } else if (list != null) {
                    problem = Problem.ReloadOffered
                }
            }
        }

        // Iterates over a copy because entries are removed inside the loop. Expired pages and
        // pages of an evaluation the list no longer holds are dropped.
        pendingPages.toList().forEach { (key, operation) ->
            val page = operation.kind as AirportFlightsOperation.Kind.Page
            if (operation.isExpired(now) || list?.evaluationId != page.evaluationId) {
                pendingPages.remove(key)
            } else if (pageJobs[key]?.isActive != true) {
                launchPage(operation, key)
            }
        }

        // Each of these returns early while hidden, so they are armed again here once the page is
        // visible.
        scheduleTimer()
        scheduleUnblock()
        scheduleUnavailableEnd()
    }

    /**
     * The lazy start stores the job in pageJobs before its body runs. loadPage compares its own
     * job with that map entry, so the entry must already be there.
     */
    private fun launchPage(operation: AirportFlightsOperation, direction: String) {
        val job = scope.launch(start = CoroutineStart.LAZY) { loadPage(operation, direction) }
        pageJobs[direction] = job
        job.start()
    }

    // ---------------------------------------------------------------------------------------
    // Loading

    internal fun startNewLoad() {
        // Callers hold the lock. A fresh operation always replaces any earlier pendingLoad, and
        // performLoad's identity check later drops the earlier answer. While hidden, the load is
        // only recorded and resume sends it later.
        val operation = AirportFlightsOperation.load(airportId)
        pendingLoad = operation
        loading = true
        problem = null
        nextLoadAt = null
        cancelTimer()
        if (visible) launchLoad(operation)
    }

    internal fun launchLoad(operation: AirportFlightsOperation) {
        // Cancels any previous sender. As in launchPage, the lazy start sets loadJob before
        // performLoad can run.
        loadJob?.cancel()
        val job = scope.launch(start = CoroutineStart.LAZY) { performLoad(operation) }
        loadJob = job
        job.start()
    }

    private suspend fun performLoad(operation: AirportFlightsOperation) {
        // The callback handles a deferral from the repo. It hands the work to a new coroutine that
        // takes the lock, and it only acts if this operation is still pending, Pro is on and
        // nothing is terminal. The deferral end becomes the next scheduled Pro load, and it
        // becomes the waiting notice unless a cooldown is already recorded.
        val result = sendSafely(operation) { deferred ->
            scope.launch {
                synchronized(lock) {
                    if (pendingLoad !== operation) return@launch
                    if (pro != true || terminal != null) return@launch
                    if (refreshBlockedUntil == null) problem = Problem.Waiting(deferred.untilElapsed)
                    scheduleProLoad(deferred.untilElapsed)
                    render()
                }
            }
        }
        // performLoad holds the lock only after sending has finished, so the state may have
        // changed during the request.
        synchronized(lock) {
            // Superseded by another load or closed: the answer has no recipient.
            if (pendingLoad !== operation) return
            if (closed || terminal != null) {
                pendingLoad = null
                return
            }
            onLoadResult(operation, result)
            render()
        }
    }

    /**
     * Runs with the lock held. It clears the pending state first, so every branch starts from not
     * loading. Only the Failed branch puts the operation back for a replay.
     */
    internal fun onLoadResult(operation: AirportFlightsOperation, result: AirportFlightsResult) {
        log(TAG, DEBUG) { "Load ${operation.request.operationId}: $result" }
        pendingLoad = null
        loading = false
        val now = SystemClock.elapsedRealtime()
        when (result) {
            is AirportFlightsResult.Answered -> {
                val response = result.response
                val groups = response.groups
                val evaluationId = response.evaluationId
                val evaluatedAt = response.evaluatedAt
                // An answer becomes a list only when the outcome is answered and both evaluationId
                // and evaluatedAt are present. Anything else ends in unknownOutcome.
                val list = if (response.outcome == "answered" && evaluationId != null && evaluatedAt != null) {
                    // Sections follow the order of groups, and a repeated group direction is
                    // dropped. Within a section, entries are deduplicated by key, keeping the
                    // first.
                    val entriesByGroup = response.entries.groupBy { it.direction }
                    AirportFlightList(
                        evaluationId = evaluationId,
                        evaluatedAt = Instant.ofEpochMilli(evaluatedAt),
                        expiresAt = response.expiresAt?.let { Instant.ofEpochMilli(it) },
                        evaluationExpiresAt = response.evaluationExpiresAt?.let { Instant.ofEpochMilli(it) },
                        airport = response.airport?.let {
                            AirportFlightList.AirportInfo(it.id, it.timeZone, it.elevationFt)
                        },
                        sources = response.sources,
                        directions = groups.distinctBy { it.direction }.map { group ->
                            AirportFlightList.Direction(
                                direction = group.direction,
                                total = group.total,
                                next = group.next,
                                entries = entriesByGroup[group.direction].orEmpty().distinctBy { entry ->
                                    entry.key
                                },
                            )
                        } +
                            // Entries of directions without a group still get their own section.
                            (entriesByGroup.keys - groups.map { group -> group.direction }.toSet())
                                .map { missing ->
                                    AirportFlightList.Direction(
                                        direction = missing,
                                        total = null,
                                        next = null,
                                        entries = entriesByGroup.getValue(missing).distinctBy { entry -> entry.key },
                                    )
                                },
                        aircraft = response.aircraft.associate { wire ->
                            wire.id to AirportFlightList.Aircraft(
                                id = wire.id,
                                registration = wire.registration,
                                type = wire.aircraftType?.trim()?.takeIf { it.isNotEmpty() },
                            )
                        },
                    )
                } else {
                    null
                }
                if (list == null) return unknownOutcome()

                this.list = list
                // Restarting the tick loop recomputes its wakeup with the airport zone that the
                // new list may carry.
                if (visible) startTicks()
                // A success resets every failure state.
                problem = null
                // Pages asked for under the previous evaluation are cancelled and forgotten.
                clearPages()
                autoReloadUsed = false
                backoffMs = null
                proStopped = false
                // refreshAfter is an absolute server time, converted to a delay against the server
                // clock. Example: refreshAfter 1_000_090_000 with server now 1_000_000_000 gives
                // 90_000 ms. A time already past gives 0, and a missing one gives 60_000.
                refreshIntervalMs = response.refreshAfter
                    ?.let { (it - serverClock.now().toEpochMilli()).coerceAtLeast(0) }
                    ?: DEFAULT_REFRESH_MS
                // scheduleProLoad does nothing without Pro, so a non-Pro list stays until the user
                // loads again.
                scheduleProLoad(now + refreshIntervalMs)
            }

            AirportFlightsResult.AllowanceExhausted -> {
                // The allowance ends automatic work: proStopped blocks scheduleProLoad and the
                // automatic reload until an answered load clears it.
                problem = Problem.AllowanceExhausted
                proStopped = true
                cancelTimer()
                nextLoadAt = null
            }

            is AirportFlightsResult.ReloadNeeded -> offerReload()

            AirportFlightsResult.Expired -> {
                // Unanswered: Pro retries with a backoff.
                if (pro == true) {
                    problem = Problem.Failed(FeederRefreshException("Load expired unanswered"))
                    backOff(now)
                } else {
                    offerReload()
                }
            }

            is AirportFlightsResult.FlightsUnavailable -> {
                // The unavailable period blocks canLoad until it ends. Pro schedules its next load
                // for that end. Without Pro, settleUnavailable later turns the wait into a
                // failure.
                unavailableUntil = result.untilElapsed
                problem = Problem.Waiting(result.untilElapsed)
                scheduleUnavailableEnd()
                if (pro == true) {
                    scheduleProLoad(result.untilElapsed)
                }
            }

            is AirportFlightsResult.CoolingDown -> {
                // The cooldown only disables refreshing and is cleared by scheduleUnblock. A
                // waiting notice or an error appears only when no list is shown yet.
                refreshBlockedUntil = result.untilElapsed
                scheduleUnblock()
                if (pro == true) {
                    if (list == null) problem = Problem.Waiting(result.untilElapsed)
                    scheduleProLoad(result.untilElapsed)
                } else if (list == null) {
                    problem = Problem.Failed(
                        ServerApiException("refresh_too_soon", 429, null, null)
                    )
                }
            }

            is AirportFlightsResult.Failed -> {
                // Kept so the retry sends the same request.
                pendingLoad = operation
                // Without Pro, backOff returns at once. The kept operation then waits until the
                // user starts something.
                problem = Problem.Failed(result.error)
                backOff(now)
            }

            is AirportFlightsResult.UnknownOutcome -> unknownOutcome()

            // Each of these server verdicts ends the page in the matching terminal state.
            AirportFlightsResult.NotOffered -> terminate(AirportFlightsUiState.NotOffered)

            AirportFlightsResult.UnknownAirport -> terminate(AirportFlightsUiState.UnknownAirport)

            AirportFlightsResult.UpdateRequired -> terminate(AirportFlightsUiState.UpdateRequired)

            AirportFlightsResult.Revoked -> terminate(AirportFlightsUiState.Revoked)

            AirportFlightsResult.Restricted -> terminate(AirportFlightsUiState.Restricted)
        }
    }

    private fun offerReload() {
        // Pro reloads once on its own; otherwise the user is offered a reload.
        if (pro == true && !autoReloadUsed && !proStopped) {
            log(TAG, DEBUG) { "Reloading once on its own" }
            autoReloadUsed = true
            startNewLoad()
            return
        }
        problem = Problem.ReloadOffered
        // Any scheduled Pro load is dropped, so only the user's reload continues from here.
        cancelTimer()
        nextLoadAt = null
    }

    /** The reply contradicts the request or is meaningless: an internal error, never a silent stuck state. */
    private fun unknownOutcome() {
        // The list is dropped together with the termination, so no earlier data remains alongside
        // the failure.
        list = null
        terminate(AirportFlightsUiState.Failed(FeederRefreshException("Unknown outcome"), canRetry = false))
    }

    /** Ends in [state]: loads, pages and timers are stopped. */
    private fun terminate(state: AirportFlightsUiState) {
        // With terminal set, canLoad, resume, scheduleTimer and the tick loop all stop from here
        // on.
        log(TAG, DEBUG) { "Stopping at $state" }
        terminal = state
        problem = null
        pendingLoad = null
        loading = false
        loadJob?.cancel()
        loadJob = null
        clearPages()
        cancelTimer()
        nextLoadAt = null
        unblockJob?.cancel()
        unblockJob = null
        unavailableJob?.cancel()
        unavailableJob = null
    }

    // ---------------------------------------------------------------------------------------
    // Pro scheduling

    private fun scheduleProLoad(at: Long) {
        // Only Pro schedules loads, and not after the allowance ran out.
        if (pro != true || proStopped) return
        nextLoadAt = at
        scheduleTimer()
    }

    private fun backOff(now: Long) {
        if (pro != true) return
        // Consecutive failed loads are spaced out by a doubling, bounded delay.
        val next = backoffMs?.let { (it * 2).coerceAtMost(MAX_BACKOFF_MS) }
            ?: refreshIntervalMs.takeIf { it > 0 }.let { (it ?: DEFAULT_REFRESH_MS).coerceAtMost(MAX_BACKOFF_MS) }
        backoffMs = next
        scheduleProLoad(now + next)
    }

    private fun scheduleTimer() {
        // Cancelling first keeps at most one timer armed. No timer is armed while a load is in
        // flight; onLoadResult schedules the next one.
        cancelTimer()
        // Timers only run while the page is visible.
        val at = nextLoadAt ?: return
        if (!visible || closed || terminal != null || pro != true || proStopped || loading) return
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // The job captures itself so that, once it holds the lock, it can tell whether a later
            // scheduleTimer or cancelTimer has replaced it.
            val current = coroutineContext.job
            // Deadlines are elapsedRealtime milliseconds, so a deadline already past fires at
            // once.
            delay((at - SystemClock.elapsedRealtime()).coerceAtLeast(0))
            synchronized(lock) {
                if (timerJob !== current) return@launch
                timerJob = null
                nextLoadAt = null

                // A pending load still inside its replay window is sent again; otherwise a fresh one starts.
                val pending = pendingLoad
                // A kept load whose replay window is still open is resent as the same operation.
                // Otherwise startNewLoad creates a new one.
                if (pending != null && !pending.isExpired(SystemClock.elapsedRealtime())) {
                    pendingLoad = pending
                    loading = true
                    problem = null
                    if (visible) launchLoad(pending)
                } else {
                    startNewLoad()
                }
                render()
            }
        }
        timerJob = job
        job.start()
    }

    private fun scheduleUnblock() {
        unblockJob?.cancel()
        unblockJob = null
        // Like the timer, the unblock wakeup runs only while the page is visible.
        val at = refreshBlockedUntil ?: return
        if (!visible || closed) return
        val wait = at - SystemClock.elapsedRealtime()
        // A cooldown that is already over is cleared without a render here; the callers render
        // afterwards.
        if (wait <= 0) {
            refreshBlockedUntil = null
            return
        }
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val current = coroutineContext.job
            delay(wait)
            synchronized(lock) {
                if (unblockJob !== current) return@launch
                // refreshBlockedUntil stays set, but render compares it with the clock, so
                // re-rendering is enough to enable refreshing.
                unblockJob = null
                // The cooldown lapsed: refreshing is allowed again.
                render()
            }
        }
        unblockJob = job
        job.start()
    }

    /** Re-renders every minute and at local midnight. */
    private suspend fun runTicks() {
        // The loop ends only when it is cancelled or a terminal state is reached. While no list
        // exists it keeps waking but does not render.
        while (coroutineContext.isActive) {
            delay(millisToNextTick())
            synchronized(lock) {
                if (terminal != null) return
                if (list != null && visible) render()
            }
        }
    }

    private fun millisToNextTick(): Long {
        val now = serverClock.now()
        val timeZones = listOf(list?.airport?.timeZone, airportTimeZone)
        val fallback = deviceZone()
        // The airport zone from the list is preferred, then the configured one, then the device
        // zone. Zone ids that do not parse are skipped.
        val zone = timeZones
            .firstNotNullOfOrNull { id -> id?.let { runCatching { ZoneId.of(it) }.getOrNull() } }
            ?.let { DisplayZone(it) }
            ?: DisplayZone(fallback)
        val today = now.atZone(zone.zone).toLocalDate()
        // The next minute, or the next local midnight if that comes first.
        val nextBoundary = listOf(
            now.plusMillis(TICK_MS),
            today.plusDays(1).atStartOfDay(zone.zone).toInstant(),
        ).filter { it.isAfter(now) }.min()
        // Example: at 23:59:30 local, now plus a minute is 00:00:30 but midnight is 30 s away, so
        // 30_000 is returned; otherwise 60_000. The minimum of 1 ms keeps the loop from spinning.
        return Duration.between(now, nextBoundary).toMillis().coerceAtLeast(1)
    }

    /**
     * Returns true only when a deadline existed and has passed.
     */
    internal fun settleUnavailable(): Boolean {
        val at = unavailableUntil ?: return false
        if (at > SystemClock.elapsedRealtime()) return false

        unavailableUntil = null
        unavailableJob?.cancel()
        unavailableJob = null
        // Without Pro nothing loads on its own, so the ended wait becomes a failure.
        if (pro != true && (problem as? Problem.Waiting)?.untilElapsed == at) {
            problem = Problem.Failed(FeederRefreshException("Flights unavailable"))
        }
        return true
    }

    /** Wakes up when the flights become available again. */
    private fun scheduleUnavailableEnd() {
        // Cancels any earlier wakeup first, so at most one runs. It re-arms only while visible and
        // open.
        unavailableJob?.cancel()
        unavailableJob = null
        val at = unavailableUntil ?: return
        if (!visible || closed) return

        val wait = at - SystemClock.elapsedRealtime()
        // Already over: settle now.
        if (wait <= 0) {
            settleUnavailable()
            return
        }

        val job = scope.launch(start = CoroutineStart.LAZY) {
            val current = coroutineContext.job
            delay(wait)
            synchronized(lock) {
                if (unavailableJob !== current) return@launch
                unavailableJob = null
                settleUnavailable()
                render()
            }
        }
        unavailableJob = job
        job.start()
    }

    internal suspend fun sendSafely(
        operation: AirportFlightsOperation,
        onDeferred: (AirportFlightsResult.CoolingDown) -> Unit,
    ): AirportFlightsResult = try {
        // The repo's deferral callback is wrapped as a CoolingDown result, so both callers receive
        // it with an untilElapsed.
        repo.send(operation) { onDeferred(AirportFlightsResult.CoolingDown(it)) }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelled loads and pages end without producing a
        // result.
        throw e
    } catch (e: Exception) {
        log(TAG, WARN) { "Sending $operation failed: ${e.asLog()}" }
        // Any other exception becomes a Failed result, which the state machine retries or shows.
        AirportFlightsResult.Failed(e)
    }

    // ---------------------------------------------------------------------------------------
    // Paged history

    internal suspend fun loadPage(operation: AirportFlightsOperation, key: String) {
        // A deferred page is only reported as a page failure. Nothing is scheduled, and the page
        // stays pending.
        val result = sendSafely(operation) { deferred ->
            scope.launch {
                synchronized(lock) {
                    if (pendingPages[key] !== operation) return@launch
                    problem = Problem.PageFailed(
                        FeederRefreshException("Page deferred to ${deferred.untilElapsed}")
                    )
                    render()
                }
            }
        }
        // loadPage must run inside the job that launchPage stored under this key, because the
        // identity check below compares against it.
        val current = coroutineContext.job
        synchronized(lock) {
            // Both checks must pass: the job is the registered one, and the operation is still
            // pending for this key. Otherwise clearPages or a newer page has replaced it.
            if (pageJobs[key] !== current) return
            if (pendingPages[key] !== operation) return
            pendingPages.remove(key)
            pageJobs.remove(key)
            // The key's bookkeeping is removed even when closed or terminal. The result is
            // discarded, but the direction no longer counts as paging.
            if (closed || terminal != null) return
            onPageResult(key, operation, result)
            render()
        }
    }

    /**
     * Runs with the lock held. Load-level verdicts such as allowance, terminal states and unknown
     * outcome take effect just as for a load. Page-only failures never touch the list.
     */
    private fun onPageResult(key: String, operation: AirportFlightsOperation, result: AirportFlightsResult) {
        log(TAG, DEBUG) { "Page ${operation.request.operationId} ($key): $result" }
        val page = operation.kind as AirportFlightsOperation.Kind.Page
        val current = list
        // A page of a replaced evaluation is never merged.
        if (current == null || current.evaluationId != page.evaluationId) {
            log(TAG, DEBUG) { "Discarding page of replaced evaluation ${page.evaluationId}" }
            return
        }
        when (result) {
            is AirportFlightsResult.Answered -> {
                val response = result.response
                // The page must answer the same evaluation. Existing sections keep their order in
                // the LinkedHashMap. Group totals and next cursors overwrite earlier ones, and new
                // directions are appended. Entries are appended, deduplicated by key, keeping the
                // entry already shown. Example: shown keys A, B plus page B, C gives A, B, C.
                val updated = if (response.outcome == "answered" && response.evaluationId == current.evaluationId) {
                    val directions = LinkedHashMap<String, AirportFlightList.Direction>()
                    current.directions.associateByTo(directions) { it.direction }
                    response.groups.forEach { group ->
                        directions[group.direction] = directions[group.direction]
                            ?.copy(total = group.total, next = group.next)
                            ?: AirportFlightList.Direction(group.direction, group.total, group.next, emptyList())
                    }
                    // A page answered without a group for its direction has no further pages.
                    if (response.groups.none { it.direction == key }) {
                        directions[key]?.let { directions[key] = it.copy(next = null) }
                    }
                    response.entries.groupBy { it.direction }.forEach { (direction, entries) ->
                        val section = directions[direction]
                            ?: AirportFlightList.Direction(direction, null, null, emptyList())
                        directions[direction] = section.copy(
                            entries = (section.entries + entries).distinctBy { entry -> entry.key },
                        )
                    }
                    // Metadata stays that of the current evaluation. Aircraft from the page
                    // replace same-id entries, because the right side of a map plus wins.
                    AirportFlightList(
                        evaluationId = current.evaluationId,
                        evaluatedAt = current.evaluatedAt,
                        expiresAt = current.expiresAt,
                        evaluationExpiresAt = current.evaluationExpiresAt,
                        airport = current.airport,
                        sources = current.sources,
                        directions = directions.values.toList(),
                        aircraft = current.aircraft + response.aircraft.associate { wire ->
                            wire.id to AirportFlightList.Aircraft(
                                id = wire.id,
                                registration = wire.registration,
                                type = wire.aircraftType?.trim()?.takeIf { it.isNotEmpty() },
                            )
                        },
                    )
                } else {
                    null
                }
                if (updated == null) {
                    log(TAG, WARN) { "Discarding page answer for evaluation ${response.evaluationId}" }
                    return
                }
                list = updated
                // A successful page clears only a page error; other problems stay.
                if (problem is Problem.PageFailed) problem = null
            }

            is AirportFlightsResult.ReloadNeeded,
            AirportFlightsResult.Expired,
            -> {
                // A running load already replaces the list.
                if (!loading) offerReload()
            }

            // Handled exactly as for a load: automatic scheduling stops until an answered load.
            AirportFlightsResult.AllowanceExhausted -> {
                problem = Problem.AllowanceExhausted
                proStopped = true
                cancelTimer()
                nextLoadAt = null
            }

            AirportFlightsResult.NotOffered -> terminate(AirportFlightsUiState.NotOffered)

            AirportFlightsResult.UnknownAirport -> terminate(AirportFlightsUiState.UnknownAirport)
            AirportFlightsResult.UpdateRequired -> terminate(AirportFlightsUiState.UpdateRequired)
            AirportFlightsResult.Revoked -> terminate(AirportFlightsUiState.Revoked)

            AirportFlightsResult.Restricted -> terminate(AirportFlightsUiState.Restricted)

            // A failed page keeps the history that is already shown.
            is AirportFlightsResult.Failed -> problem = Problem.PageFailed(result.error)

            is AirportFlightsResult.FlightsUnavailable,
            is AirportFlightsResult.CoolingDown,
            -> problem = Problem.PageFailed(
                FeederRefreshException("Page not answered: $result")
            )

            is AirportFlightsResult.UnknownOutcome -> unknownOutcome()
        }
    }

    // ---------------------------------------------------------------------------------------
    // Rendering

    /** What the page shows instead of (or on top of) the list. */
    internal sealed interface Problem {
        /** The allowance ends here. */
        data object AllowanceExhausted : Problem

        /** A reload the user may start. */
        data object ReloadOffered : Problem

        /** A wait with a known end. */
        data class Waiting(val untilElapsed: Long) : Problem

        /**
         * canRetry false marks a failure the user cannot retry, as for an unknown outcome.
         */
        data class Failed(val error: Exception, val canRetry: Boolean = true) : Problem

        /** A page that failed; the loaded list stays. */
        data class PageFailed(val error: Exception) : Problem
    }

    /**
     * Called with the lock held after each change. Precedence runs from unresolved Pro, to a
     * terminal state, to a loaded list that shows any problem as a notice, to problems and loading
     * without a list. So a list stays visible over later failures.
     */
    internal fun render() {
        _state.value = when {
            pro == null -> AirportFlightsUiState.Resolving
            terminal != null -> terminal!!
            list != null -> {
                val data = list!!
                val now = serverClock.now()
                val fallback = deviceZone()
                val zone = listOf(data.airport?.timeZone, airportTimeZone)
                    .firstNotNullOfOrNull { id -> id?.let { runCatching { ZoneId.of(it) }.getOrNull() } }
                    ?.let { DisplayZone(it) }
                    ?: DisplayZone(fallback)

                // Display times use the same zone preference as the tick loop, so ticks fall on
                // the boundaries shown.
                val display = AirportFlightsDisplay.from(data, zone, now)

                // Without a user choice, the first section that has something to show.
                val section = selected
                    ?: AirportFlightsDisplay.SectionKind.entries.firstOrNull { kind ->
                        display.sections.any {
                            it.kind == kind && (it.rows.isNotEmpty() || it.showMoreDirection != null)
                        }
                    }
                    ?: AirportFlightsDisplay.SectionKind.ARRIVALS
                // Writing the choice back makes the automatic section sticky for later renders.
                selected = section

                // refreshEnabled is true when there is no cooldown or its end has been reached.
                // pagingDirections marks directions with a page still pending.
                AirportFlightsUiState.Loaded(
                    display = display,
                    selected = section,
                    refreshing = loading,
                    refreshEnabled = refreshBlockedUntil
                        ?.let { it <= SystemClock.elapsedRealtime() } != false,
                    pagingDirections = pendingPages.keys.toSet(),
                    notice = when (val p = problem) {
                        null -> null
                        Problem.AllowanceExhausted -> AirportFlightsUiState.Notice.AllowanceExhausted
                        Problem.ReloadOffered -> AirportFlightsUiState.Notice.ReloadOffered
                        is Problem.Failed -> AirportFlightsUiState.Notice.Failed(p.error, p.canRetry)
                        is Problem.Waiting -> AirportFlightsUiState.Notice.Waiting(
                            until = waitingUntil(p, now),
                        )
                        is Problem.PageFailed -> AirportFlightsUiState.Notice.Failed(p.error, canRetry = false)
                    },
                )
            }

            // Without a list, a wait takes precedence over loading, so a deferred Pro load shows
            // its end time.
            problem is Problem.Waiting -> AirportFlightsUiState.Waiting(
                until = waitingUntil(problem as Problem.Waiting, serverClock.now()),
            )

            loading -> AirportFlightsUiState.Loading

            problem is Problem.Failed -> AirportFlightsUiState.Failed(
                error = (problem as Problem.Failed).error,
                canRetry = (problem as Problem.Failed).canRetry,
            )

            problem is Problem.PageFailed -> AirportFlightsUiState.Failed(
                error = (problem as Problem.PageFailed).error,
                canRetry = false,
            )

            problem == Problem.ReloadOffered -> AirportFlightsUiState.ReloadOffered

            problem == Problem.AllowanceExhausted -> AirportFlightsUiState.AllowanceExhausted

            // Pro before the first answer: a load is on its way.
            pro == true -> AirportFlightsUiState.Loading

            else -> AirportFlightsUiState.Ready
        }
    }

    /** The end of [waiting] on the device clock, with the day only when it is not today. */
    private fun waitingUntil(waiting: Problem.Waiting, now: Instant): ClockTime {
        // Turns the elapsed-realtime deadline into wall time by adding the remaining milliseconds
        // to the server clock's now. Example: untilElapsed 130_000 at elapsedRealtime 100_000
        // gives now plus 30 s. The date is filled in only when that moment falls on another
        // device-local day.
        val at = now.plusMillis(waiting.untilElapsed - SystemClock.elapsedRealtime())
        val deviceZone = deviceZone()
        val deviceTime = at.atZone(deviceZone)
        return ClockTime(
            local = deviceTime.toLocalDateTime(),
            offset = deviceTime.offset,
            date = deviceTime.toLocalDate().takeUnless { it == now.atZone(deviceZone).toLocalDate() },
        )
    }

    // ---------------------------------------------------------------------------------------

    internal fun cancelTimer() {
        // Clearing the field makes a timer already waiting for the lock fail its identity check
        // and return.
        timerJob?.cancel()
        timerJob = null
    }

    private fun startTicks() {
        tickJob?.cancel()
        // Replaces any running tick loop, so at most one runs.
        tickJob = scope.launch(start = CoroutineStart.LAZY) { runTicks() }.also { it.start() }
    }

    private fun clearPages() {
        // Used when a new evaluation arrives and when terminating; the pages of the old list are
        // useless then.
        pageJobs.values.forEach { it.cancel() }
        pageJobs.clear()
        pendingPages.clear()
    }

    /** Ends this controller for good: its loads, pages and timers stop, and later calls do nothing. */
    fun close() {
        // Cancelling the shared job stops every launched coroutine, including the Pro collector. A
        // load or page answer still arriving finds its operation gone and returns.
        synchronized(lock) {
            if (closed) return
            log(TAG, DEBUG) { "close()" }
            closed = true
            pendingLoad = null
            loading = false
            pendingPages.clear()
            job.cancel()
        }
    }

    companion object {
        /**
         * Tag used for every log line of this controller.
         */
        val TAG = logTag("Airport", "Flights", "Controller")

        /**
         * Used when an answer carries no refreshAfter, and as the starting backoff when the
         * interval is zero.
         */
        private const val DEFAULT_REFRESH_MS = 60_000L

        /** Upper bound for the doubling backoff. */
        private const val MAX_BACKOFF_MS = 600_000L

        /** Tick interval while visible. */
        private const val TICK_MS = 60_000L
    }
}
