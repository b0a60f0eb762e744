package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.FeederMonitorEventsResponse
import eu.velrerio.apl.server.api.FeederMonitorListResponse
import eu.velrerio.apl.server.api.FeederMonitorUpsertRequest
import eu.velrerio.apl.server.api.FeederMonitorUpsertResult
import eu.velrerio.apl.server.api.ServerApi
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.server.session.SessionManager
import java.io.IOException
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the server-side feeder monitors in line with the configured feeders and follows their
 * events. Everything learned from the server is written to the [store] as soon as it arrives.
 */
@Singleton
class FeederMonitorSync @Inject constructor(
    private val sessionManager: SessionManager,
    private val endpoint: ServerEndpoint,
    private val accessRepo: AccessRepo,
    private val store: FeederServerStore,
    private val feederSettings: FeederSettings,
    private val serverClock: ServerClock,
) {

    private val runLock = Mutex()

    /** How a run ended. */
    sealed interface Result {
        /** Feeder monitoring is not available for the current installation. */
        data object Inactive : Result

        /**
         * @param moreWork there is more to do than this run managed, run again now.
         * @param resumeAt the earliest moment a backoff ends.
         */
        data class Done(
            val moreWork: Boolean,
            val resumeAt: Instant?,
            /**
             * When to read the list again, because a freshly created monitor has not been checked
             * by the server yet.
             */
            val listCheckAt: Instant?,
        ) : Result

        /** The identity changed mid-pass; the server state was dropped. */
        data object Aborted : Result
    }

    /** @param foreground the app is on screen. */
    suspend fun run(scope: String, access: AccessState, foreground: Boolean): Result =
        with(Run(scope, access, foreground)) {
            enterScope()
            // Every later step needs a cursor; without one only the result is built.
            if (hydrate()) {
                refreshList()
                uploads()
                pollEvents()
            }
            result()
        }

    /**
     * One pass: requires access with feeder monitoring for the installation the session is
     * authenticated as, then hydrates, uploads, polls events and refreshes the list.
     */
    suspend fun execute(foreground: Boolean): Result {
        // Waits for loadJob so the state checks below read it only after that job has finished.
        accessRepo.loadJob.join()
        val access = accessRepo.state.value ?: return Result.Inactive
        if (!access.offersFeederMonitor) return Result.Inactive
        // The cast throws a ClassCastException if authedAs yields anything other than a String.
        val identity = sessionManager.authedAs { installationId, _ -> installationId } as String
        // Access is read again after authedAs because it may have changed while suspended. The
        // pass runs only if that state still offers feeder monitoring and belongs to the session's
        // installation.
        val current = accessRepo.state.value
        if (current == null || !current.offersFeederMonitor || current.installationId != identity) {
            log(TAG) { "execute(): access is not for $identity or has no feeder monitoring" }
            return Result.Inactive
        }
        val run = Run(scope = identity, access = current, foreground = foreground)
        run.enterScope()
        // If hydrate returns false, uploads, polling and the list refresh are all skipped, but a
        // result is still built.
        if (run.hydrate()) {
            run.uploads()
            run.pollEvents()
            run.refreshList()
            // Work queued during the pass gets one more upload round.
            if (run.reuploadPending) run.uploads()
        }
        return run.result()
    }

    /** One pass under the run lock; an identity change drops the server state. */
    suspend fun run(reason: String, foreground: Boolean): Result {
        // Passes started through run never overlap. The return inside withLock releases the lock.
        runLock.withLock {
            log(TAG) { "run($reason, foreground=$foreground)" }
            val result = try {
                execute(foreground)
            } catch (e: IdentityChangedException) {
                log(TAG, WARN) { "run($reason): ${e.message}, dropping the server state" }
                // The store is wiped while the lock is still held, so no other pass through run
                // starts before it is empty.
                store.wipe()
                Result.Aborted
            }
            log(TAG) { "run($reason): $result" }
            return result
        }
    }

    internal inner class Run(
        val scope: String,
        val access: AccessState,
        val foreground: Boolean,
    ) {
        private var listRead = false
        private var mutationsLeft = MAX_MUTATIONS_PER_RUN
        private var moreWork = false

        /** Reads were put off in this run, later steps don't read either. */
        private var readsDeferred = false

        /** The list came back expired, so the monitors have to go up again; [uploads] clears it. */
        var reuploadPending = false

        suspend fun result(): Result {
            val state = store.current()
            val now = nowMillis()
            // Only backoffs still ahead count; one that has passed needs no recheck.
            val recheckAt = arrayOf(
                state.uploadsNotBefore,
                state.createsNotBefore,
                state.readsNotBefore,
            ).filterNotNull()
                .filter { it > now }
                .minOrNull()
                ?.let { Instant.ofEpochMilli(it) }
            // A fresh monitor that the server has not checked yet is worth another look at the list.
            val awaitingCheck = state.monitors.any { (feederId, entry) ->
                now - entry.createdAt <= LIST_CHECK_WINDOW.toMillis() &&
                    FeederServerView(feederId, entry).status == FeederServerView.Status.NOT_CHECKED_YET
            }
            // Example: a monitor created 30 s ago and not checked yet gives a list refresh one
            // minute from now. One created 2 min ago gives none.
            return Result.Done(
                moreWork = moreWork,
                resumeAt = recheckAt,
                listCheckAt = if (awaitingCheck) Instant.ofEpochMilli(now).plus(LIST_CHECK_DELAY) else null,
            )
        }

        /** The stored server state belongs to one installation; another one's state is dropped. */
        suspend fun enterScope() {
            val installationId = store.current().installationId
            if (installationId != scope) {
                if (installationId != null) log(TAG, WARN) {
                    "enterScope(): server state of $installationId, starting over as $scope"
                }
                // Drops everything, cursor included, so the next hydrate reads the list from
                // scratch. A missing installation id, as on a first run, is replaced without a
                // warning.
                store.update { FeederServerState(installationId = scope) }
            }
        }

        /**
         * Reads the list when there is no cursor yet.
         *
         * @return whether there is a cursor to work from.
         */
        suspend fun hydrate(): Boolean {
            val state = store.current()
            if (state.cursor != null) return true
            // A hydrate that cannot read ends the run with no cursor, so refreshList, uploads and
            // pollEvents do not run at all.
            if (readsHeldBack(state)) return false
            return try {
                log(TAG) { "hydrate()" }
                readList(ListMode.REPLACE)
                true
            } catch (e: ServerApiException) {
                deferReads(e)
                false
            }
        }

        suspend fun refreshList() {
            if (readsDeferred) return

            val state = store.current()
            if (state.cursor == null) return // hydrate reads the list already.

            // Without a stored revision the list is read even if it was already read in this run.
            if (state.listRevision != null) {
                if (listRead) return // already read in this run.
                val lastListReadAt = state.lastListReadAt
                // Negative ages, from a clock that moved back, do not count as recent, so the list
                // is read again. In the background the list is read once per run, whatever its
                // age.
                if (foreground && lastListReadAt != null &&
                    (nowMillis() - lastListReadAt) in 0L until LIST_REFRESH_MIN_AGE_MS
                ) {
                    log(TAG) { "refreshList(): read ${nowMillis() - lastListReadAt} ms ago, skipping" }
                    return
                }
            }
            if (readsHeldBack(state)) return
            try {
                readList(ListMode.MERGE)
            } catch (e: ServerApiException) {
                deferReads(e)
            }
        }

        /**
         * Deletes the monitors that are no longer wanted and puts the wanted ones. A 429 holds
         * uploads back for as long as the server asks.
         */
        suspend fun uploads() {
            reuploadPending = false

            val state = store.current()
            if (state.cursor == null) return
            val notBefore = state.uploadsNotBefore
            if (notBefore != null && notBefore > nowMillis()) {
                log(TAG) { "uploads(): held back until ${Instant.ofEpochMilli(notBefore)}" }
                return
            }

            val desired = desired()

            // Refusals are only valid for the desired set and the limits they were given under.
            val refusalContext = buildString {
                desired.joinTo(this, ",", transform = DesiredFeederMonitor::feederId)
                append('|')
                append(access.limits.maxActiveFeederMonitors).append('/')
                    .append(access.limits.maxStoredFeederMonitors).append('|')
                append(state.limits?.maxActiveFeeders).append('/')
                    .append(state.limits?.maxStoredFeeders)
            }
            // The stored context and wanted ids are only rewritten when the context differs, so an
            // unchanged setup costs no store write.
            val freshState = if (state.refusalContext == refusalContext) {
                state
            } else {
                store.update {
                    it.copy(
                        refusalContext = refusalContext,
                        wantedFeederIds = desired.map(DesiredFeederMonitor::feederId).toSet(),
                        uploads = it.uploads.filterValues { upload ->
                            upload.refusal != FeederServerState.Refusal.STORAGE_LIMIT
                        },
                    )
                }
            }

            try {
                // Deletes go first so stale monitors do not take up room the new ones need. If the
                // delete pass stops early, nothing is put in this run.
                if (!deleteMonitors(freshState, desired)) return
                putMonitors(freshState, desired)
            } catch (e: ServerApiException) {
                // A 429 on a put or delete comes back as Attempt.Refused and is rethrown from the
                // else branch, so it lands here. Any other error, or a 429 without Retry-After,
                // leaves run().
                val retryAfter = if (e.status == 429) e.retryAfter else null
                if (retryAfter == null) throw e
                val until = nowMillis() + retryAfter.toMillis()
                log(TAG, WARN) { "uploads(): ${e.code}, holding uploads back until ${Instant.ofEpochMilli(until)}" }
                store.update { it.copy(uploadsNotBefore = until) }
            }
        }

        private suspend fun desired(): List<DesiredFeederMonitor> =
            FeederAlertPlanner.from(feederSettings.feederGroup.flow.first().configs)

        private suspend fun putMonitors(state: FeederServerState, desired: List<DesiredFeederMonitor>) {
            var heldBack = false
            val createsNotBefore = state.createsNotBefore
            if (createsNotBefore != null && createsNotBefore > nowMillis()) {
                log(TAG) { "putMonitors(): creates held back until ${Instant.ofEpochMilli(createsNotBefore)}" }
                heldBack = true
            }

            desired.forEachIndexed { index, feeder ->
                val entry = state.monitors[feeder.feederId]
                val refusal = state.uploads[feeder.feederId]?.refusal
                val isCreate = entry == null

                // New monitors wait while creates are held back or were refused; existing ones are
                // only put when their threshold changed.
                val needsUpload = if (entry == null) {
                    // A create is skipped while creates are held back or after a storage-limit or
                    // invalid refusal. An update is only blocked by an invalid refusal.
                    !heldBack &&
                        refusal != FeederServerState.Refusal.STORAGE_LIMIT &&
                        refusal != FeederServerState.Refusal.INVALID
                } else {
                    entry.offlineAfterMinutes != feeder.offlineAfterMinutes &&
                        refusal != FeederServerState.Refusal.INVALID
                }
                if (!needsUpload) return@forEachIndexed

                val response = mutate("put(${feeder.feederId})") {
                    upsertFeederMonitor(feeder.feederId, FeederMonitorUpsertRequest(feeder.offlineAfterMinutes))
                }

                when (response) {
                    is Attempt.Success -> acknowledge(feeder.feederId, response.value)

                    is Attempt.Refused -> when (response.error.code) {
                        CODE_INVALID_REQUEST -> {
                            log(TAG, WARN) { "putMonitors(): ${feeder.feederId} refused as invalid" }
                            refuse(setOf(feeder.feederId), FeederServerState.Refusal.INVALID)
                        }

                        CODE_MONITORING_UNAVAILABLE -> {
                            val until = nowMillis() + response.error.retryAfter.toMillis()
                            log(TAG, WARN) {
                                "putMonitors(): server full, holding creates back until ${Instant.ofEpochMilli(until)}"
                            }
                            store.update { it.copy(createsNotBefore = until) }
                            // Later creates in this pass are skipped; updates to existing monitors
                            // still go out.
                            heldBack = true
                        }

                        // This monitor and all following new ones have no room as long as the limits stand.
                        CODE_MONITOR_LIMIT -> {
                            // Only feeders from this index on that have no monitor yet are marked.
                            // This includes the current one, since it is a create. Existing
                            // monitors can still have their thresholds updated.
                            val wontFit = desired
                                .drop(index)
                                .map(DesiredFeederMonitor::feederId)
                                .filter { it !in state.monitors }
                                .toSet()
                            log(TAG, WARN) { "putMonitors(): no room to store $wontFit" }
                            refuse(wontFit, FeederServerState.Refusal.STORAGE_LIMIT)
                            heldBack = true
                        }

                        else -> throw response.error
                    }

                    is Attempt.Uncertain -> {
                        // Stops the whole pass, not just this feeder, so no further mutation is
                        // sent while an earlier outcome is unknown.
                        holdUploadsBack(response.failure)
                        return
                    }

                    Attempt.CapReached -> return
                }
            }
        }

        /** @return false when the run has to stop before putting monitors. */
        private suspend fun deleteMonitors(state: FeederServerState, desired: List<DesiredFeederMonitor>): Boolean {
            val wanted = desired.map(DesiredFeederMonitor::feederId).toSet()
            val stale = state.monitors.keys.filter { it !in wanted }

            for (feederId in stale) {
                val response = mutate("delete($feederId)") { deleteFeederMonitor(feederId) }
                when (response) {
                    is Attempt.Success -> Unit

                    // Already gone on the server: the effect is the same.
                    is Attempt.Refused -> if (response.error.code != CODE_FEEDER_NOT_MONITORED) throw response.error

                    is Attempt.Uncertain -> {
                        holdUploadsBack(response.failure)
                        return false
                    }

                    // The cap was hit; moreWork is already set by mutate.
                    Attempt.CapReached -> return false
                }
                log(TAG, INFO) { "deleteMonitors(): $feederId" }
                // Removed locally only after the server confirmed it or said the monitor was
                // already gone.
                store.update { it.copy(monitors = it.monitors - feederId) }
            }
            return true
        }

        /** Holds uploads back after an unknown outcome, for at least [UNCERTAIN_UPLOAD_BACKOFF]. */
        private suspend fun holdUploadsBack(failure: Exception) {
            val retryAfter = (failure as? ServerApiException)?.retryAfter ?: Duration.ZERO
            // Uses at least one minute: a Retry-After of 30 s waits 60 s, one of 120 s waits 120
            // s. A failure that is not a ServerApiException counts as zero.
            val backoff = if (retryAfter < UNCERTAIN_UPLOAD_BACKOFF) UNCERTAIN_UPLOAD_BACKOFF else retryAfter
            val until = nowMillis() + backoff.toMillis()
            log(TAG, WARN) { "holdUploadsBack(): outcome unknown, holding uploads back until ${Instant.ofEpochMilli(until)}" }
            store.update { it.copy(uploadsNotBefore = until) }
        }

        /**
         * Sends one mutation, counting against this run's cap. When its outcome is unknown it is
         * tried once more; a second unknown outcome is left to the next run.
         */
        private suspend fun <T> mutate(
            description: String,
            call: suspend FeederMonitorServerApi.() -> T,
        ): Attempt<T> {
            var retried = false
            while (true) {
                // Once the cap is hit, every later mutation in this run returns CapReached
                // immediately and asks for another run.
                if (mutationsLeft <= 0) {
                    moreWork = true
                    log(TAG) { "$description: no mutations left in this run" }
                    return Attempt.CapReached
                }
                // Every attempt, a retry included, uses up one mutation: a put that fails once and
                // then succeeds costs 2 of the 20.
                mutationsLeft--

                val failure: Exception = try {
                    return Attempt.Success(sessionManager.authedAs { FeederMonitorServerApi(endpoint, it.authorization).call() })
                } catch (e: IOException) {
                    // A cancelled coroutine can surface as an IOException; this rethrows the
                    // cancellation instead of retrying the call.
                    coroutineContext.ensureActive()
                    e
                } catch (e: ServerApiException) {
                    // The server answered and said no: asking again would not change that.
                    if (e.code != CODE_DATABASE_UNAVAILABLE && (e.status < 500 || e.code == CODE_MONITORING_UNAVAILABLE)) {
                        return Attempt.Refused(e)
                    }
                    e
                }

                if (retried) {
                    log(TAG, WARN) { "$description: outcome unknown twice, leaving it to the next run: ${failure.asLog()}" }
                    return Attempt.Uncertain(failure)
                }
                log(TAG, WARN) { "$description: outcome unknown, retrying: $failure" }
                retried = true
            }
        }

        /** Stores the monitor the server confirmed. */
        private suspend fun acknowledge(feederId: String, result: FeederMonitorUpsertResult) {
            val feeder = result.mutation.feeder
            log(TAG, INFO) {
                "acknowledge(): $feederId ${if (result.created) "created" else "updated"}, ${feeder.offlineAfterMinutes} min"
            }
            store.update { state ->
                state.copy(
                    monitors = state.monitors + (feederId to feeder),
                    uploads = state.uploads - feederId,
                )
            }
        }

        /** Marks these feeders as refused by the server, so they are not uploaded again. */
        private suspend fun refuse(feederIds: Set<String>, refusal: FeederServerState.Refusal) {
            store.update { state ->
                state.copy(uploads = state.uploads + feederIds.associateWith { FeederServerState.Upload(refusal = refusal) })
            }
        }

        suspend fun pollEvents() {
            val state = store.current()
            if (state.cursor == null) return // the catch-up belongs to [hydrate]
            if (readsHeldBack(state)) return
            try {
                pageEvents()
            } catch (e: ServerApiException) {
                deferReads(e)
            }
        }

        /** Pages until the server has nothing more or [MAX_EVENT_PAGES_PER_PASS] is reached. */
        private suspend fun pageEvents() {
            var pagesLeft = MAX_EVENT_PAGES_PER_PASS
            // Runs at most MAX_EVENT_PAGES_PER_PASS times; leaving through the bottom means pages
            // may remain, so the caller is told to run again.
            while (pagesLeft-- > 0) {
                // A REPLACE read that brought no cursor ends paging.
                val cursor = store.current().cursor ?: return

                val response = try {
                    sessionManager.authedAs { FeederMonitorServerApi(endpoint, it.authorization).getFeederMonitorEvents(cursor) }
                } catch (e: ServerApiException) {
                    // The server has dropped the history: the state is taken over from the list.
                    if (e.code != CODE_CURSOR_EXPIRED) throw e
                    log(TAG, WARN) { "pageEvents(): cursor $cursor expired, taking the state from the list" }
                    // Taking the list's cursor makes the loop page on from there. This try still
                    // counts as one of the page passes.
                    readList(ListMode.REPLACE)
                    continue
                }

                // Events for monitors not stored here mean the local list is behind, so the list
                // is merged in. The cursor from this page is kept.
                if (applyPage(response)) readList(ListMode.MERGE)
                if (!response.hasMore) return
            }
            log(TAG) { "pageEvents(): stopping after $MAX_EVENT_PAGES_PER_PASS pages" }
            moreWork = true
        }

        /** @return true when the page touched monitors that are not known here, so the list is due. */
        private suspend fun applyPage(response: FeederMonitorEventsResponse): Boolean {
            var applied = 0
            var listStale = false
            // Events only advance the cursor and are counted for the log. Their content is not
            // stored here.
            store.update { state ->
                response.events.forEach { event ->
                    if (event.feederId in state.monitors) applied++ else listStale = true
                }
                state.copy(cursor = response.cursor)
            }
            log(TAG) { "applyPage(): ${response.events.size} events, $applied applied, cursor ${response.cursor}" }
            return listStale
        }

        private suspend fun readList(mode: ListMode) {
            log(TAG) { "readList($mode)" }

            val response = sessionManager.authedAs { FeederMonitorServerApi(endpoint, it.authorization).getFeederMonitors() }

            applyList(response, mode)
        }

        private suspend fun applyList(response: FeederMonitorListResponse, mode: ListMode) {
            // The read time is taken before the update, so lastListReadAt matches the response
            // rather than the store write.
            val now = nowMillis()
            // The server has lost the monitors, they have to be uploaded again.
            val expired = response.state == LIST_STATE_EXPIRED
            store.update { state ->
                val listed = if (expired) emptyMap() else response.feeders.associateBy { it.feederId }
                state.copy(
                    monitors = listed,
                    cursor = if (mode == ListMode.REPLACE) response.cursor else state.cursor,
                    listRevision = response.revision,
                    lastListReadAt = now,
                )
            }
            listRead = true
            log(TAG) {
                "applyList($mode): revision ${response.revision}, ${response.feeders.size} monitors, " +
                    "state ${response.state}"
            }
            if (expired) {
                log(TAG, INFO) { "applyList(): the server's monitors expired, uploading them again" }
                reuploadPending = true
            }
        }

        /** Whether an earlier backoff still holds reads back; if so, reads are deferred for this run. */
        private fun readsHeldBack(state: FeederServerState): Boolean {
            val until = state.readsNotBefore ?: return false
            if (until <= nowMillis()) return false
            log(TAG) { "reads held back until ${Instant.ofEpochMilli(until)}" }
            // Marks the run as deferred so refreshList skips its read.
            readsDeferred = true
            return true
        }

        /**
         * Holds reads back when the server is busy or its database is unavailable; any other
         * error is rethrown.
         */
        private suspend fun deferReads(e: ServerApiException) {
            val retryAfter = when {
                e.status == 429 -> e.retryAfter
                e.code == CODE_DATABASE_UNAVAILABLE -> e.retryAfter
                else -> null
            } ?: throw e

            val until = nowMillis() + retryAfter.toMillis()
            log(TAG, WARN) { "${e.code}, holding reads back until ${Instant.ofEpochMilli(until)}" }
            store.update { it.copy(readsNotBefore = until) }
            readsDeferred = true
        }

        private fun nowMillis(): Long = serverClock.now().toEpochMilli()
    }

    private sealed interface Attempt<out T> {
        data class Success<T>(val value: T) : Attempt<T>
        data class Refused(val error: ServerApiException) : Attempt<Nothing>
        data class Uncertain(val failure: Exception) : Attempt<Nothing>
        data object CapReached : Attempt<Nothing>
    }

    private enum class ListMode { REPLACE, MERGE }

    /**
     * Only run catches this; a direct call to execute lets it propagate.
     */
    class IdentityChangedException(message: String) : Exception(message)

    companion object {
        private val TAG = logTag("Feeder", "Server", "Sync")

        /** How long after its creation a monitor may still be waiting for the server's first check. */
        private val LIST_CHECK_WINDOW = Duration.ofMinutes(1)

        /** How long to wait before reading the list again for a monitor not checked yet. */
        private val LIST_CHECK_DELAY = Duration.ofMinutes(1)

        /** A list read younger than this is not repeated while the app is on screen. */
        private const val LIST_REFRESH_MIN_AGE_MS = 60_000L

        private const val MAX_EVENT_PAGES_PER_PASS = 10

        /**
         * Retries count against this cap, so a run sends at most 20 calls, not 20 feeders.
         */
        private const val MAX_MUTATIONS_PER_RUN = 20

        /** The least time uploads are held back after an unknown outcome. */
        private val UNCERTAIN_UPLOAD_BACKOFF = Duration.ofMinutes(1)

        private const val LIST_STATE_EXPIRED = "expired"

        private const val CODE_DATABASE_UNAVAILABLE = "database_unavailable"
        private const val CODE_MONITORING_UNAVAILABLE = "feeder_monitoring_unavailable"
        private const val CODE_MONITOR_LIMIT = "feeder_monitor_limit"
        private const val CODE_INVALID_REQUEST = "invalid_request"
        private const val CODE_FEEDER_NOT_MONITORED = "feeder_not_monitored"
        private const val CODE_CURSOR_EXPIRED = "cursor_expired"
    }
}
