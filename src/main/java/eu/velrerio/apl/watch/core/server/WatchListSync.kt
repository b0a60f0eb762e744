package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.WatchListLimits
import eu.velrerio.apl.server.api.WatchListResponse
import eu.velrerio.apl.server.api.WatchListWatch
import eu.velrerio.apl.server.api.WatchEventsResponse
import eu.velrerio.apl.server.api.WatchMutationResponse
import eu.velrerio.apl.server.api.WatchRollupsResponse
import eu.velrerio.apl.server.api.WatchUpsertResult
import eu.velrerio.apl.server.api.getRetryAfter
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.db.server.WatchNotificationOutboxEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerTombstoneEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import eu.velrerio.apl.watch.core.db.server.copy
import eu.velrerio.apl.watch.core.types.Watch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Syncs the local watch list with the server: uploads local changes, reads the server list, pages events
 * and rollups and posts the resulting notifications.
 *
 * Runs one watch-list sync pass against the server; passes are serialized by [runLock].
 */
class WatchListSync @Inject constructor(
    private val sessionManager: SessionManager,
    internal val endpoint: ServerEndpoint,
    private val accessRepo: AccessRepo,
    private val watchDb: WatchDatabase,
    private val serverClock: ServerClock,
    private val alerts: WatchAlertNotifications,
    private val backgroundSync: BackgroundSync,
) {

    /** The transaction writer, under the name the sync code uses. */
    typealias Writer = eu.velrerio.apl.watch.core.db.ServerTransactionWriter

    /**
     * kotlinx Mutex is not reentrant, so calling run() from inside a pass would suspend forever. A
     * second caller waits until the current pass ends.
     */
    private val runLock = Mutex()

    // Set when a reread of the list was requested; the next pass consumes it.
    /** Makes the next run re-read the whole watch list, consumed by that run. */
    internal val rereadRequested = AtomicBoolean(false)

    fun requestReread() {
        rereadRequested.set(true)
    }

    /**
     * Outcome of a [run].
     *
     * @param moreWork whether the pass left work for a later pass.
     * @param resumeAt when to run again, if known.
     */
    sealed interface Result {
        data object Inactive : Result
        data object Aborted : Result
        data class Done(
            val moreWork: Boolean,
            /** Earliest moment a retry can do anything useful, null when none is known yet. */
            val resumeAt: Instant?,
        ) : Result
    }

    /** The access a pass of [runReadOnly] or [runTickered] runs under: the access [accessRepo] holds now. */
    private val ServerAccess = object {
        val MANUAL_WATCH_ACCESS: AccessState
            get() = checkNotNull(accessRepo.state.value) { "No access state loaded" }
        val BACKGROUND_WATCH_ACCESS: AccessState
            get() = MANUAL_WATCH_ACCESS
    }

    suspend fun runReadOnly(scope: String): Result = run(scope, periodic = false)
    suspend fun runTickered(scope: String): Result = run(scope, periodic = true)

    private suspend fun run(scope: String, access: AccessState, periodic: Boolean): Result =
        Run(scope, access, periodic).run { execute() }

    /**
     * How [applyWatchList] takes a list read: [CONNECT] when the scope hydrates (the list's presence
     * wins where it is at least as new), [DELETE] for a reread (only changed links count; the event
     * cursor stays, so the events still to page are not skipped), [RESUME] when an expired event
     * cursor is replaced by the list's, [REFRESH] for the quiet state after a complete poll.
     */
    enum class ListMode {
        REFRESH,
        CONNECT,
        DELETE,
        RESUME,
    }

    class IdentityChangedException(msg: String) : Exception(msg)

    suspend fun run(
        installationId: String,
        periodic: Boolean,
    ): Result = runLock.withLock {
        log(TAG) { "run($installationId, periodic=$periodic)" }
        val result = try {
            execute(periodic = periodic)
        } catch (e: IdentityChangedException) {
            log(TAG, WARN) { "run($installationId): ${e.message}, dropping the server state" }
            // NonCancellable lets the reset finish even if the caller is cancelled meanwhile, so a
            // half-dropped server state is never left behind.
            withContext(NonCancellable) { watchDb.resetServerSyncState() }
            Result.Aborted
        }
        log(TAG) { "run($installationId): $result" }
        result
    }

    private suspend fun execute(periodic: Boolean): Result {
        // Wait for access to load first; otherwise a state that is still null reads as Inactive.
        accessRepo.loadJob.join()
        if (accessRepo.state.value?.offersWatchList != true) return Result.Inactive
        val authedId = sessionManager.authedAs { auth -> auth.slot }
        // Read again after authedAs suspended, since the state may have changed. The access must
        // belong to the installation the session is authed as.
        val currentAccess = accessRepo.state.value
        if (currentAccess == null || !currentAccess.offersWatchList || currentAccess.installationId != authedId) {
            log(TAG) { "execute(): access is not for $authedId or has no watch list" }
            return Result.Inactive
        }
        val run = Run(
            scope = authedId,
            access = currentAccess,
            periodic = periodic,
        )
        // Steps run in this fixed order. Only IdentityChangedException and
        // TransactionBoundException escape the guarded steps; other failures are logged and the
        // pass goes on.
        run.enterScope()
        run.requestedReread()
        run.flushNotificationOutbox()
        run.uploads()
        run.pollEvents()
        // Drained a second time so that work done by pollEvents is flushed in the same pass.
        run.flushNotificationOutbox()
        run.syncRollups()
        return run.result()
    }

    /**
     * One run over the watch list.
     *
     * The per-pass state; [execute] calls its steps in order.
     */
    internal inner class Run(
        internal val scope: String,
        private val access: AccessState,
        private val periodic: Boolean,
    ) {
        /** A run takes this many remote changes before it hands over to the next run. */
        private var mutationsLeft = 40
        private var moreWork = false
        private var resumeAt: Instant? = null

        /** The list read of this run through [readList], reused by [refreshQuietState]. */
        private var eventsListRead: WatchListResponse? = null

        /** Limits of the last applied list. */
        private var listLimits: WatchListLimits? = null

        /** Whether a list was applied in this run, feeds the rollup pruning. */
        private var listApplied = false

        /** Set by [spend] once the mutation budget is used up. */
        private var exhausted = false

        private var created = 0
        private var edited = 0

        internal fun now(): Instant = serverClock.now()

        override fun toString(): String = "List/Pass($scope)"

        /**
         * The order matters: scope first, then a requested reread and the uploads so the server
         * holds the local changes before rollups and events are read, and the outbox last so
         * alerts written by this run's poll are posted in the same run.
         */
        suspend fun execute(): Result {
            enterScope()
            requestedReread()
            uploads()
            syncRollups()
            pollEvents()
            flushNotificationOutbox()
            return result()
        }

        /**
         * When the check reports state of another installation, all server state is reset before
         * this scope is entered, so rows of the old scope never mix with the new one.
         */
        suspend fun enterScope() {
            if (watchDb.server.hasOtherInstallationSync(scope)) {
                log(TAG, WARN) { "enterScope(): server state of another installation, starting over as $scope" }
                watchDb.resetServerState()
            }
            watchDb.serverTransaction { enterScopeWork() }
        }

        private suspend fun hydrate() {
            log(TAG) { "hydrate()" }
            applyList(request { readRequest() }, ListMode.CONNECT)
        }

        /** Reads the watch list completely and writes what it reports. */
        private suspend fun reread() {
            log(TAG) { "reread()" }
            val response = request { readRequest() }
            applyList(response, ListMode.DELETE)
        }

        private suspend fun readList(mode: ListMode) {
            log(TAG) { "readList($mode)" }
            val response = request { readRequest() }
            applyList(response, mode)
            eventsListRead = response
        }

        suspend fun requestedReread() {
            // getAndSet consumes the request, so a reread is requested again only through the
            // catch below or a new requestReread call.
            if (!rereadRequested.getAndSet(false)) return
            try {
                reread()
            } catch (error: Throwable) {
                // The request stays for a later run.
                rereadRequested.set(true)
                // The flag is restored before any rethrow, cancellation included, so a failed or
                // cancelled reread is never lost.
                if (error !is ServerApiException) throw error
                val deferral = readDeferral(error) ?: throw error
                val until = now().plus(deferral)
                // resumeAt keeps the earliest known moment; a later deferral never pushes it back.
                resumeAt = resumeAt?.let { minOf(it, until) } ?: until
                log(TAG, WARN) { "requestedReread(): ${error.code}, left to a later run" }
            }
        }

        suspend fun uploads() {
            // A scope without a sync row starts in phase "hydrate", so its first upload run reads
            // the whole list first.
            val sync = watchDb.server.getSync(scope) ?: freshSync()

            val notBefore = sync.uploadsNotBefore
            if (notBefore != null && notBefore.isAfter(now())) {
                log(TAG) { "uploads(): held back until $notBefore" }
                resumeAt = resumeAt?.let { minOf(it, notBefore) } ?: notBefore
                return
            }

            try {
                // The phase only moves to "upload" after hydrate succeeded; a failing hydrate
                // leaves "hydrate" and the next run repeats it.
                if (sync.phase == "hydrate") {
                    hydrate()
                    updateSync { it.copy(phase = "upload") }
                }

                // Leaving here on an exhausted budget keeps the phase as it is; the next run
                // continues with the remaining tombstones or watches.
                if (!deleteTombstones()) return
                if (!putWatches()) return

                // sync is the row read before hydrate, so a scope that was hydrating also reaches
                // this check. "live" needs every tombstone to be deleted remotely.
                if (sync.phase != "live" && watchDb.server.getTombstones(scope).isEmpty()) {
                    updateSync { it.copy(phase = "live") }
                }
            } catch (error: ServerApiException) {
                val deferral = readDeferral(error) ?: throw error
                val until = now().plus(deferral)
                log(TAG, WARN) { "uploads(): ${error.code}, holding uploads back until $until" }
                updateSync { it.copy(uploadsNotBefore = until) }
                resumeAt = resumeAt?.let { minOf(it, until) } ?: until
            } finally {
                // In finally, so the counts are also logged when a deferral or another error ended
                // the uploads.
                if (created + edited > 0) log(TAG, INFO) { "uploads(): $created created, $edited edited" }
            }
        }

        suspend fun pollEvents() {
            val sync = watchDb.server.getSync(scope) ?: return

            // The cursor only exists after a list read, so a scope that never got its list cannot
            // poll yet.
            if (sync.eventCursor == null) {
                log(TAG) { "pollEvents(): the list was not read yet, no cursor to poll from" }
                return
            }

            val notBefore = sync.eventsNotBefore
            if (notBefore != null && notBefore.isAfter(now())) {
                log(TAG) { "pollEvents(): held back until $notBefore" }
                return
            }

            val interval = backgroundSync.level.first().interval

            // A stored run id means an earlier poll run stopped before its last page; it is
            // continued so its alert count and summary carry over.
            var runId = sync.pollRunId
            if (runId != null) {
                log(TAG) { "pollEvents(): resuming poll run $runId, ${sync.pollRunIndividual} alerts used" }
            }
            if (runId == null) runId = UUID.randomUUID().toString()

            val pollRun = PollRun(
                runId,
                now(),
                sync.lastPollAt,
                interval.plus(WatchAlertCatchUp.WORKER_FLEX).plus(WatchAlertCatchUp.GRACE),
            )

            try {
                // The quiet state is only refreshed after the last page, never from a partial
                // read.
                if (pageEvents(pollRun)) refreshQuietState()
            } catch (error: ServerApiException) {
                val deferral = readDeferral(error) ?: throw error
                val until = now().plus(deferral)
                log(TAG, WARN) { "pollEvents(): ${error.code}, holding polls back until $until" }
                updateSync { it.copy(eventsNotBefore = until) }
            }
        }

        /** @return whether all pages were read and the quiet state can therefore be refreshed. */
        private suspend fun pageEvents(pollRun: PollRun): Boolean {
            var pages = 0
            while (true) {
                // At most 10 pages per run; the rest is left to the next run through moreWork.
                if (pages >= 10) {
                    log(TAG) { "pageEvents(): stopping after $pages pages" }
                    moreWork = true
                    return false
                }
                pages++

                val cursor = watchDb.server.getSync(scope)?.eventCursor ?: return false
                val page = try {
                    request { eventsPageRequest(cursor) }
                } catch (error: ServerApiException) {
                    if (error.code != "cursor_expired") throw error
                    log(TAG, WARN) { "pageEvents(): cursor $cursor expired, taking the state from the list" }
                    // The list read replaces the expired cursor; the retry still counts as a page,
                    // so an expiry that keeps coming back ends at the page limit.
                    readList(ListMode.RESUME)
                    continue
                }

                // Tells whether the page asks for a complete list read.
                val needsReread = watchDb.serverTransaction { applyPage(page, pollRun) }
                // readList also keeps the response, so refreshQuietState reuses it instead of
                // reading the list again.
                if (needsReread) readList(ListMode.DELETE)

                if (!page.hasMore) return true
            }
        }

        /** @return whether the rollups were read from the start and all pages were read within this run. */
        private suspend fun pageRollups(): Boolean {
            // A cursor of 0 means the rollups are read from the start, which allows a full prune
            // afterwards.
            var reread = (watchDb.server.getSync(scope)?.rollupCursor ?: 0L) == 0L
            var pages = 0

            while (true) {
                if (pages >= 5) {
                    log(TAG) { "pageRollups(): stopping after $pages pages" }
                    moreWork = true
                    return false
                }
                pages++

                val cursor = watchDb.server.getSync(scope)?.rollupCursor ?: 0L
                val page = try {
                    request { rollupsPageRequest(cursor) }
                } catch (error: ServerApiException) {
                    // An expired cursor of 0 is rethrown, because resetting to 0 would only retry
                    // the same request.
                    if (error.code != "cursor_expired" || cursor == 0L) throw error

                    log(TAG, WARN) { "pageRollups(): cursor $cursor expired, reading every rollup again" }
                    watchDb.serverTransaction { resetRollupCursor() }
                    reread = true
                    continue
                }

                watchDb.serverTransaction { applyRollupPage(page) }

                if (!page.hasMore) return reread
            }
        }

        /**
         * Refreshes what the quiet watches show, after the event pages were read completely. The list
         * read is not repeated when this run already fetched one.
         */
        private suspend fun refreshQuietState() {
            // Manual runs only refresh from a list this run already read; periodic runs read one
            // when none was read.
            val read = eventsListRead ?: if (periodic) request { readRequest() } else return
            log(TAG) { "refreshQuietState()" }
            applyList(read, ListMode.REFRESH)
        }

        private suspend fun deleteTombstones(): Boolean {
            for (tombstone in watchDb.server.getTombstones(scope)) {
                if (!spend()) return false
                log(TAG) { "deleteTombstones(): ${tombstone.watchId}" }
                request { deleteTombstoneRemote(tombstone) }
                // The tombstone is removed only after the remote delete returned, so a failed
                // delete is tried again next run.
                watchDb.serverTransaction { removeTombstone(tombstone) }
            }
            return true
        }

        private suspend fun putWatches(): Boolean {
            val (watches, states) = watchDb.serverTransaction { loadPutState() }
            for (watch in watches) {
                val state = states[watch.id]
                val needsPut = state == null || when (state.uploadState) {
                    // Refused as invalid stays refused until the local watch changes.
                    "rejected_invalid" -> state.sentGeneration != watch.localGeneration
                    // Retried once the list fits into the storage limit.
                    "rejected_storage" -> {
                        // The limit of the current access wins over the one of the last list.
                        // Example: with a limit of 10, ten local watches are retried and eleven
                        // are not.
                        val limit = access.limits.maxStoredWatches ?: listLimits?.maxStoredWatches
                        limit != null && watches.size <= limit
                    }
                    else -> isDirty(watch, state)
                }
                if (!needsPut) continue
                if (!spend()) return false
                upload(watch.id)
                // upload may have spent the last mutation on a retry, which ends the whole loop.
                if (exhausted) return false
            }
            return true
        }

        private suspend fun upload(watchId: String) {
            var conflictRetried = false
            var missingRetried = false
            // Inside this do-while, continue jumps to the while(spend()) check, so every retry
            // costs a mutation and stops once the budget is used up.
            do {
                val upload = watchDb.serverTransaction { findUpload(watchId) } ?: return
                val response = try {
                    request { upsertWatch(watchId, upload) }
                } catch (error: ServerApiException) {
                    when (error.code) {
                        // Retried once after a reread, so that a second conflict cannot loop.
                        "revision_conflict" -> {
                            if (conflictRetried) throw error
                            conflictRetried = true
                            reread()
                            continue
                        }

                        "watch_not_found" -> {
                            if (missingRetried) throw error
                            missingRetried = true
                            // After removeWatch the upload is looked up again; a second not-found
                            // is thrown instead of looping.
                            watchDb.serverTransaction { removeWatch(watchId) }
                            continue
                        }

                        "stored_watch_limit" -> {
                            log(TAG, WARN) { "upload($watchId): no room to store it" }
                            watchDb.serverTransaction {
                                markRejected(watchId, "rejected_storage")
                            }
                            return
                        }

                        "invalid_request" -> {
                            // A refused create is kept as rejected until the watch changes; a
                            // refused edit removes the upload copy instead.
                            if (upload.isCreate) {
                                log(TAG, WARN) { "upload($watchId): refused as invalid" }
                                watchDb.serverTransaction {
                                    markRejected(watchId, "rejected_invalid")
                                }
                            } else {
                                log(TAG, WARN) { "upload($watchId): edit refused as invalid, deleting the server copy" }
                                watchDb.serverTransaction {
                                    removeUploadCopy(watchId)
                                }
                            }
                            return
                        }

                        else -> throw error
                    }
                }

                watchDb.serverTransaction {
                    // The mutation is written before the counters change, so the counts only
                    // include uploads that were stored.
                    applyMutation(watchId, response.mutation, upload)
                }

                if (upload.isCreate) {
                    created += 1
                } else edited += 1
                return
            } while (spend())
        }

        private suspend fun applyList(
            response: WatchListResponse,
            mode: ListMode,
        ) {
            // listApplied is only set after the transaction succeeded, so a failed write never
            // allows a full rollup prune.
            listLimits = response.limits
            watchDb.serverTransaction { applyListWork(response, mode) }
            listApplied = true
        }

        private suspend fun <T> request(block: suspend SessionManager.Auth.() -> T): T = sessionManager.authedAs(block)

        suspend fun result(): Result {
            // The database is only asked for pending work when neither a deferral nor an
            // unfinished step already decided the result.
            if (resumeAt == null && !moreWork) {
                moreWork = watchDb.serverTransaction { hasPendingWork() }
            }
            return Result.Done(moreWork = moreWork, resumeAt = resumeAt)
        }

        /**
         * Each remote change costs one of the 40 mutations; the first refusal marks the run as
         * exhausted and asks for another run.
         */
        private fun spend(): Boolean =
            if (mutationsLeft > 0) {
                mutationsLeft -= 1
                true
            } else {
                exhausted = true
                moreWork = true
                false
            }

        /** Prunes the rollups past the retention and those without a watch. */
        private suspend fun pruneRollups(all: Boolean) {
            val (listed, orphaned) = watchDb.serverTransaction { pruneWork(all) }
            if (listed + orphaned > 0) {
                log(TAG) { "pruneRollups(): $listed past the retention, $orphaned unmapped" }
            }
        }

        suspend fun syncRollups() {
            val sync = watchDb.server.getSync(scope) ?: return

            if (sync.eventCursor == null) {
                log(TAG) { "syncRollups(): the list was not read yet, no watches to map rollups to" }
                return
            }

            val notBefore = sync.rollupsNotBefore
            if (notBefore != null && notBefore.isAfter(now())) {
                log(TAG) { "syncRollups(): held back until $notBefore" }
                return
            }

            val fromStart = try {
                pageRollups()
            } catch (error: ServerApiException) {
                val deferral = readDeferral(error)
                if (deferral != null) {
                    val until = now().plus(deferral)
                    log(TAG, WARN) { "syncRollups(): ${error.code}, holding rollups back until $until" }
                    updateSync { it.copy(rollupsNotBefore = until) }
                } else {
                    log(TAG, WARN) { "syncRollups(): failed, left to the next run: ${error.asLog()}" }
                }
                false
            } catch (error: IOException) {
                log(TAG, WARN) { "syncRollups(): failed, left to the next run: ${error.asLog()}" }
                false
            }

            // Everything is pruned only when a list was applied or the rollups were read from the
            // start; otherwise the local picture may be incomplete.
            pruneRollups(all = listApplied || fromStart)
        }

        suspend fun flushNotificationOutbox() {
            // The summary of a poll run that is still going waits for that run.
            val pendingSummary = watchDb.server.getSync(scope)?.pollRunId?.let { "summary:$it" }
            for (entry in watchDb.server.getOutbox()) {
                if (entry.id == pendingSummary) {
                    log(TAG) { "flushNotificationOutbox(): ${entry.id} waits for its poll run to catch up" }
                    continue
                }
                try {
                    post(entry)
                } catch (error: CancellationException) {
                    // Cancellation is passed on, while any other failure keeps the entry for the
                    // next run.
                    throw error
                } catch (error: Exception) {
                    log(TAG, WARN) { "flushNotificationOutbox(): ${entry.id} failed, keeping it: ${error.asLog()}" }
                    continue
                }
                // The entry is deleted only after post returned, including when post dropped it on
                // purpose.
                watchDb.server.deleteOutbox(entry.id)
            }
        }

        private suspend fun post(entry: WatchNotificationOutboxEntity) {
            val watches = watchDb.serverTransaction { loadWatches() }.associateBy { it.id }
            when (entry.kind) {
                "individual" -> {
                    val watch = entry.watchId?.let { watches[it] }
                    // An alert for a deleted or muted watch is dropped instead of posted.
                    if (watch == null || !watch.isNotificationEnabled) {
                        log(TAG) { "post(): dropping ${entry.id}, the watch is gone or quiet" }
                        return
                    }
                    val aircraftIds = splitCsv(entry.aircraftIds)
                    alerts.postAlert(
                        watch,
                        aircraftIds,
                        entry.totalMatching ?: aircraftIds.size,
                        entry.observedAt,
                        entry.callsign,
                    )
                }

                "summary" -> {
                    // Only watches that still exist and have notifications enabled are counted, so
                    // the summary never names more watches than alert now.
                    val alerting = splitCsv(entry.summaryWatchIds).count { id ->
                        val watch = watches[id]
                        watch != null && watch.isNotificationEnabled
                    }
                    if (alerting == 0) {
                        log(TAG) { "post(): dropping ${entry.id}, none of its watches alerts anymore" }
                        return
                    }
                    alerts.postSummary(entry.summaryCount, alerting)
                }

                else -> log(TAG, WARN) { "post(): dropping ${entry.id} of unknown kind ${entry.kind}" }
            }
        }

        /**
         * The state after the server reported [watch]. The last match is only kept while the server copy
         * is the same revision.
         */
        internal fun observed(
            entity: WatchServerStateEntity,
            watch: WatchListWatch,
            withPresence: Boolean,
            withSighting: Boolean,
            at: Instant,
        ): WatchServerStateEntity {
            // The last match stays only while watch id and revision both match; any new revision
            // clears it.
            val sameRevision = entity.serverWatchId == watch.watchId &&
                entity.serverRevision == watch.revision.toLong()
            return entity.copy(
                installationId = scope,
                serverWatchId = watch.watchId,
                serverRevision = watch.revision.toLong(),
                status = watch.status,
                pauseReason = watch.pauseReason,
                presence = if (withPresence) watch.presence else entity.presence,
                eventSeq = if (withPresence) watch.eventSeq else entity.eventSeq,
                lastSeenAt = if (withSighting) watch.lastSeenAt?.let { Instant.ofEpochMilli(it) } else entity.lastSeenAt,
                lastSeenAircraftId = if (withSighting) watch.lastSeenAircraftId else entity.lastSeenAircraftId,
                lastSeenCallsign = if (withSighting) watch.lastSeenCallsign else entity.lastSeenCallsign,
                backfill = watch.backfill,
                lastMatchSeq = if (sameRevision) entity.lastMatchSeq else null,
                lastMatchAt = if (sameRevision) entity.lastMatchAt else null,
                lastMatchAircraftIds = if (sameRevision) entity.lastMatchAircraftIds else null,
                lastMatchTotal = if (sameRevision) entity.lastMatchTotal else null,
                updatedAt = at,
            )
        }

        internal fun pendingState(watchId: String, at: Instant): WatchServerStateEntity = WatchServerStateEntity(
            watchId = watchId,
            installationId = scope,
            uploadState = "pending",
            updatedAt = at,
        )

        /** The state of a watch that lost its server copy, keeping only what stays meaningful without it. */
        internal fun unmapped(entity: WatchServerStateEntity, at: Instant): WatchServerStateEntity =
            WatchServerStateEntity(
                watchId = entity.watchId,
                installationId = scope,
                uploadState = if (entity.uploadState == "rejected_invalid") "rejected_invalid" else "pending",
                sentGeneration = entity.sentGeneration,
                ackedDefinitionRevision = entity.ackedDefinitionRevision,
                presence = entity.presence?.takeIf { it in CONCLUSIVE_PRESENCE },
                lastSeenAt = entity.lastSeenAt,
                lastSeenAircraftId = entity.lastSeenAircraftId,
                lastSeenCallsign = entity.lastSeenCallsign,
                updatedAt = at,
            )

        /** A watch without a server copy or with an unacknowledged definition is uploaded again. */
        internal fun isDirty(watch: Watch, state: WatchServerStateEntity?): Boolean {
            // A state without both server id and revision has no server copy and is always dirty.
            val replica = state?.takeIf { it.serverWatchId != null && it.serverRevision != null }
                ?: return true
            return replica.ackedDefinitionRevision != watch.definitionRevision
        }

        private suspend fun updateSync(transform: (WatchServerSyncEntity) -> WatchServerSyncEntity) {
            watchDb.serverTransaction { writeSync(transform) }
        }

        internal suspend fun WatchDatabase.ServerWriter.writeSync(
            transform: (WatchServerSyncEntity) -> WatchServerSyncEntity,
        ) {
            val current = server.getSync(scope) ?: freshSync()
            // Every write of the sync row stamps updatedAt with server time.
            val updated = transform(current).copy(updatedAt = now())
            server.upsertSync(updated)
        }

        /** [writeSync] with the writer passed in, as the page appliers call it. */
        @JvmName("writeSyncWith")
        internal suspend fun writeSync(
            writer: Writer,
            transform: (WatchServerSyncEntity) -> WatchServerSyncEntity,
        ) = writer.writeSync(transform)

        /** The sync row of a scope that has none yet. */
        internal fun freshSync() = WatchServerSyncEntity(
            scope, null, null, null, null, "hydrate", null, null, null, null, null, 0, now(),
        )

        // ---- Server requests, run through [request] with the session's authorization ----

        private suspend fun SessionManager.Auth.readRequest(): WatchListResponse =
            endpoint.call { endpoint.api.watches(authorization) }

        /** One page of events after [cursor], 200 at a time. */
        private suspend fun SessionManager.Auth.eventsPageRequest(cursor: Long): WatchEventsResponse =
            endpoint.call { endpoint.api.watchEvents(authorization, cursor, 200) }

        /** One page of rollups after [cursor], 1000 at a time. */
        private suspend fun SessionManager.Auth.rollupsPageRequest(cursor: Long): WatchRollupsResponse =
            endpoint.call { endpoint.api.watchRollups(authorization, cursor, 1000) }

        /** Deletes the server copy of a tombstoned watch; one the server no longer has counts as deleted. */
        private suspend fun SessionManager.Auth.deleteTombstoneRemote(tombstone: WatchServerTombstoneEntity) {
            endpoint.call {
                val response = endpoint.api.deleteWatch(authorization, tombstone.watchId)
                if (response.code() != 404) endpoint.successOrThrow(response)
            }
        }

        /** Creates or updates the server copy of [watchId]; 201 means it was created. */
        private suspend fun SessionManager.Auth.upsertWatch(watchId: String, upload: Upload): WatchUpsertResult =
            endpoint.call {
                val response = endpoint.api.upsertWatch(authorization, watchId, upload.body)
                endpoint.successOrThrow(response)
                WatchUpsertResult(response.code() == 201, response.body()!!)
            }

        // ---- Transaction bodies, run through [WatchDatabase.serverTransaction] ----

        private suspend fun Writer.enterScopeWork() = enterScopeEnsureSync(this)

        private suspend fun Writer.applyListWork(response: WatchListResponse, mode: ListMode) =
            applyWatchList(this@Run, response, mode)

        private suspend fun Writer.applyPage(page: WatchEventsResponse, poll: PollRun): Boolean =
            WatchListSyncRunApplyPage(this@Run, page, poll)(this)

        private suspend fun Writer.pruneWork(all: Boolean): Pair<Int, Int> = pruneRollupsWrite(this, all)

        private suspend fun Writer.loadWatches(): List<Watch> = watches()

        private suspend fun Writer.stateOf(watchId: String): WatchServerStateEntity? =
            server.byWatchIds(setOf(watchId)).firstOrNull()

        /** Tombstones still to delete remotely, or watches still to upload. */
        private suspend fun Writer.hasPendingWork(): Boolean {
            if (server.getTombstones(scope).isNotEmpty()) return true
            val states = server.getAllStates().associateBy { it.watchId }
            return watches().any { watch ->
                val state = states[watch.id]
                state?.uploadState !in WatchServerStateEntity.UPLOAD_REFUSED && isDirty(watch, state)
            }
        }

        private suspend fun Writer.resetRollupCursor() = writeSync { it.copy(rollupCursor = 0L) }

        /** Stores the rollups of watches this scope knows and moves the rollup cursor past the page. */
        private suspend fun Writer.applyRollupPage(page: WatchRollupsResponse) {
            val known = server.getAllStates().map { it.watchId }.toSet()
            val rollups = page.rollups.filter { it.localId in known }.map { rollup ->
                WatchServerRollupEntity(
                    serverWatchId = rollup.watchId,
                    revision = rollup.revision.toLong(),
                    hour = Instant.ofEpochMilli(rollup.hour),
                    source = rollup.source,
                    watchId = rollup.localId,
                    installationId = scope,
                    seq = rollup.seq,
                    evaluationBasis = rollup.evaluationBasis,
                    aircraftCount = rollup.aircraftCount,
                    coverage = rollup.coverage,
                    coveredMinutes = rollup.coveredMinutes,
                    isFinal = rollup.isFinal,
                    lastSeenAt = rollup.lastSeenAt?.let { Instant.ofEpochMilli(it) },
                    lastSeenAircraftId = rollup.lastSeenAircraftId,
                    lastSeenCallsign = rollup.lastSeenCallsign,
                )
            }
            if (rollups.isNotEmpty()) server.upsertRollups(rollups)
            writeSync { it.copy(rollupCursor = page.cursor) }
        }

        private suspend fun Writer.removeTombstone(tombstone: WatchServerTombstoneEntity) =
            server.deleteTombstone(tombstone.watchId)

        private suspend fun Writer.loadPutState(): Pair<List<Watch>, Map<String, WatchServerStateEntity>> =
            watches() to server.getAllStates().associateBy { it.watchId }

        /** The upload of [watchId]: its definition against the server revision it was last seen at. */
        private suspend fun Writer.findUpload(watchId: String): Upload? {
            val watch = watches().firstOrNull { it.id == watchId } ?: return null
            val state = stateOf(watchId)
            val isCreate = state?.serverWatchId == null
            val body = watch.toDefinition().copy(revision = (state?.serverRevision ?: 0L).toInt())
            return Upload(body, isCreate, watch.definitionRevision)
        }

        private suspend fun Writer.markRejected(watchId: String, uploadState: String) {
            val generation = watches().firstOrNull { it.id == watchId }?.localGeneration
            val state = stateOf(watchId) ?: pendingState(watchId, now())
            server.upsertState(state.copy(uploadState = uploadState, sentGeneration = generation, updatedAt = now()))
        }

        /** Drops the link to the server copy and tombstones it, so the next run deletes it remotely. */
        private suspend fun Writer.removeUploadCopy(watchId: String) {
            val state = stateOf(watchId) ?: return
            server.insertTombstones(listOf(WatchServerTombstoneEntity(watchId, scope, now())))
            server.upsertState(unmapped(state, now()))
        }

        /** The server lost its copy: the link is dropped, so the next upload creates it again. */
        private suspend fun Writer.removeWatch(watchId: String) {
            val state = stateOf(watchId) ?: return
            server.upsertState(unmapped(state, now()))
        }

        /** Links [watchId] to the server copy the mutation reports, acknowledging the uploaded definition. */
        private suspend fun Writer.applyMutation(watchId: String, mutation: WatchMutationResponse, upload: Upload) {
            val generation = watches().firstOrNull { it.id == watchId }?.localGeneration
            val base = stateOf(watchId) ?: pendingState(watchId, now())
            val observed = observed(base, mutation.watch, withPresence = true, withSighting = true, at = now())
            server.upsertState(
                observed.copy(
                    uploadState = "synced",
                    sentGeneration = generation,
                    ackedDefinitionRevision = upload.definitionRevision,
                )
            )
        }
    }

    companion object {
        internal const val TAG: String = "WatchAlertSync:List"

        val EVENT_RETENTION: Duration = Duration.ofDays(30)
        internal val ROLLUP_RETENTION = Duration.ofDays(31)

        /**
         * A deleted list holds back for a fixed 30 minutes instead of a server-given retry time.
         */
        private val LIST_DELETED_DEFERRAL: Duration = Duration.ofMinutes(30)

        /** Presence values a watch keeps when it loses its server copy. */
        val CONCLUSIVE_PRESENCE: Set<String> = setOf(
            ServerWatchPresence.PRESENT,
            ServerWatchPresence.ABSENT,
            ServerWatchPresence.MISSING_FROM_LIST,
        )

        /** How long to hold back after [error], null when it is no deferral. */
        fun readDeferral(error: ServerApiException): Duration? = when (error.code) {
            "quota_exceeded" -> getRetryAfter(error)
            "database_unavailable" -> getRetryAfter(error)
            "watch_mutation_budget_exceeded" -> getRetryAfter(error)
            "watchlist_unavailable" -> getRetryAfter(error)
            "watch_list_deleted" -> LIST_DELETED_DEFERRAL
            else -> null
        }

        /**
         * Null or "" gives an empty list; "a,b" gives ["a", "b"].
         */
        fun splitCsv(value: String?): List<String> =
            if (value.isNullOrEmpty()) emptyList() else value.split(",")
    }
}

/**
 * Deletes rollups older than the retention window and, when [unmapped] is set,
 * rollups whose server watch id no longer belongs to any known state.
 */
private suspend fun WatchListSync.Run.pruneRollupsWrite(
    writer: WatchListSync.Writer,
    unmapped: Boolean,
): Pair<Int, Int> {
    val dao = writer.server
    val olderThan = now().minus(WatchListSync.ROLLUP_RETENTION)
    val deletedStale = dao.pruneRollupsOlderThan(olderThan)
    val deletedOrphans = if (unmapped) {
        // States without a server watch id are skipped.
        val knownIds = dao.getAllStates().mapNotNull { it.serverWatchId }.toSet()
        dao.pruneOrphanedRollups(knownIds)
    } else {
        0
    }
    // Pair order: aged-out count, then orphan count, which is 0 when unmapped is false.
    return deletedStale to deletedOrphans
}

/** Inserts a fresh sync row for this scope unless one already exists. */
private suspend fun WatchListSync.Run.enterScopeEnsureSync(writer: WatchListSync.Writer) {
    // An existing row is left untouched.
    if (writer.server.getSync(scope) != null) return
    writer.server.insertSync(freshSync())
}

/** Clears the server data for this scope, then updates the sync row. */
private suspend fun WatchListSync.Run.enterScopeWrite(writer: WatchListSync.Writer) {
    // Cleared first, so the row only claims incremental mode once stale data is gone.
    writer.server.clearAllServerData(scope)
    writeSync(writer) { it.copy(mode = WatchServerSyncEntity.Mode.INCREMENTAL, fullSyncRequired = false) }
}

/** Fetches one page of watch events after [cursor], 200 at a time. */
private suspend fun WatchListSync.pageEvents(token: String, cursor: Long) =
    endpoint.watchEvents(token, cursor, 200)

/** Fetches one page of watch rollups after [cursor], 1000 at a time. */
private suspend fun WatchListSync.pageRollups(token: String, cursor: Long) =
    endpoint.watchRollups(token, cursor, 1000)
