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
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.db.WatchDatabase
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one watch-list sync pass against the server; passes are serialized by [runLock].
 */
class WatchListSync(
    private val sessionManager: SessionManager,
    private val endpoint: ServerEndpoint,
    private val accessRepo: AccessRepo,
    private val watchDb: WatchDatabase,
    private val serverClock: ServerClock,
    private val alerts: WatchAlertNotifications,
    private val backgroundSync: BackgroundSync,
) {

    /**
     * kotlinx Mutex is not reentrant, so calling run() from inside a pass would suspend forever. A
     * second caller waits until the current pass ends.
     */
    private val runLock = Mutex()

    // Set when a reread of the list was requested; the next pass consumes it.
    private val rereadRequested = AtomicBoolean(false)

    /**
     * Outcome of a [run].
     *
     * @param moreWork whether the pass left work for a later pass.
     * @param resumeAt when to run again, if known.
     */
    sealed interface Result {
        data object Inactive : Result
        data object Aborted : Result
        data class Done(val moreWork: Boolean, val resumeAt: Instant?) : Result
    }

    enum class ListMode {
        HYDRATE,
        REREAD,
        REFRESH,
        REPLACE,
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
        val authedId = sessionManager.authedAs { _, installationId -> installationId }
        // Read again after authedAs suspended, since the state may have changed. The access must
        // belong to the installation the session is authed as.
        val currentAccess = accessRepo.state.value
        if (currentAccess == null || !currentAccess.offersWatchList || currentAccess.installationId != authedId) {
            log(TAG) { "execute(): access is not for $authedId or has no watch list" }
            return Result.Inactive
        }
        val run = Run(
            listInstallationId = authedId,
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
     * The per-pass state; [execute] calls its steps in order.
     */
    private inner class Run(
        private val listInstallationId: String,
        private val access: AccessState,
        private val periodic: Boolean,
    ) {
        private val session = Session()
        private val outbox = Outbox(
            endpoint = endpoint,
            accessRepo = accessRepo,
            alerts = alerts,
            checkIdentity = ::checkIdentity,
        )

        private var binding: ServerBinding? = null
        private var listIds: Set<String> = emptySet()

        private var moreWork = false

        override fun toString(): String = "List/Pass($listInstallationId)"

        suspend fun enterScope(): Unit = session.enter()

        suspend fun result(): Result {
            if (outbox.queueLogIds.isEmpty()) {
                log(TAG, VERBOSE) { "$this: Empty outbox, nothing to upload" }
            } else {
                log(TAG, INFO) { "$this: Uploading ${outbox.queueLogIds.size} notifications to app backend" }
            }
            // Without a session, queued notifications are kept for a later pass and the result is
            // Aborted, not Done.
            if (!session.hasSession) {
                if (outbox.queueLogIds.isNotEmpty()) {
                    log(TAG, INFO) { "$this: Still holding back ${outbox.queueLogIds.size} notification(s): no session" }
                }
                return Result.Aborted
            }
            // This drain is not wrapped in runCatching, so any failure here propagates out of
            // run().
            outbox.drain()
            val resumeAt = earliestRetryAt(session.device)
            return Result.Done(
                moreWork = moreWork,
                resumeAt = resumeAt,
            )
        }

        // region Scope
        suspend fun requestedReread() {
            // getAndSet consumes the flag atomically: one request triggers one reread, and a
            // request made after this point is kept for the next pass.
            if (rereadRequested.getAndSet(false)) {
                log(TAG) { "$this: A reread-summary reported a state shift, re-reading now" }
                fetchListMode()
            }
        }

        suspend fun flushNotificationOutbox() = runCatching {
            outbox.drain()
        }.onFailure {
            // Rethrown so run() can drop the server state or the failure can surface; other errors
            // must not stop the later steps.
            if (it is IdentityChangedException || it is TransactionBoundException) throw it
            log(TAG, WARN) { "$this: flushNotificationOutbox failed: ${it.asLog()}" }
        }
        // endregion

        // region Pass
        suspend fun uploads() {
            session.auth(endpoint, access, sessionManager, accessRepo, serverClock) { e -> checkErrno(e) }
            if (!session.hasSession) return

            selfSelectBinding()
            if (binding == null) return
            fetchListMode()
        }

        suspend fun pollEvents() = runCatching {
            // Events are pulled only with a resolved binding and no session cookie.
            if (binding != null && session.cookie == null) {
                pullEvents()
            } else {
                log(TAG) { "$this: No logs to pull yet" }
            }
        }.onFailure {
            if (it is IdentityChangedException || it is TransactionBoundException) throw it
            log(TAG, WARN) { "$this: pollEvents failed: ${it.asLog()}" }
        }

        suspend fun syncRollups() = runCatching {
            val selfBinding = binding ?: return@runCatching
            when {
                // A null policy, a null href and an empty href are all treated as "no policy".
                selfBinding.rollupPolicy?.href.isNullOrEmpty() -> {
                    log(TAG) { "$this: No rollup policy for this binding yet" }
                }

                else -> {
                    log(TAG) { "$this: Rollup policy is ${selfBinding.rollupPolicy?.status}" }
                }
            }
        }.onFailure {
            if (it is IdentityChangedException || it is TransactionBoundException) throw it
            log(TAG, WARN) { "$this: syncRollups failed: ${it.asLog()}" }
        }
        // endregion

        // region Steps
        // Picks this device's active list binding, if there is one.
        private suspend fun selfSelectBinding() {
            // Resolved at most once per pass; Run is created fresh for each pass.
            if (binding != null) return

            // The first binding with status "active" wins; if none is active, binding stays null
            // and later steps skip.
            binding = session.device.getListBindings(listInstallationId).also { bindings ->
                log(TAG) { "$this: Got ${bindings.size} bindings" }
            }.firstOrNull { it.status == "active" }

            log(TAG) { "$this: Resolved binding: $binding" }
        }

        // A failed read sets [moreWork].
        private suspend fun fetchListMode() = runCatching {
            // Replaces listIds wholesale; duplicate ids collapse in toSet(). On failure the
            // previous set is kept.
            listIds = session.device.getTrackingLists(listInstallationId).collectIds().also {
                log(TAG, VERBOSE) { "$this: Device at: $it" }
            }.toSet()
        }.onFailure {
            if (it is IdentityChangedException || it is TransactionBoundException) throw it
            moreWork = true
            log(TAG, WARN) { "$this: fetchListMode failed: ${it.asLog()}" }
        }

        // Pulls this binding's history into the local tracking logs.
        private suspend fun pullEvents() {
            pullTrackingLogHistory(
                sessionManager, listInstallationId, endpoint.trackingLogClient(),
                watchDb, binding, watchDb.quarantinedLogIds(),
                notifications = alerts,
                accessRepo = accessRepo,
                onIdentityChange = ::checkIdentity,
            )
            // Reached only when the pull did not throw; any successful pull reports more work.
            moreWork = true
        }
        // endregion
    }

    internal companion object {
        private val TAG = logTag("Watch", "List", "Sync")

        private val EVENT_RETENTION = Duration.ofDays(7)
        private val ROLLUP_RETENTION = Duration.ofDays(31)
        private val LIST_DELETED_DEFERRAL = Duration.ofHours(24)

        private val CONCLUSIVE_PRESENCE = setOf("present", "absent")

        /**
         * Ordered by v, with slotId breaking ties between equal v.
         */
        private val CREATION_ORDER = compareBy<ServerTrackingLog>({ it.v }, { it.slotId })
    }
}
