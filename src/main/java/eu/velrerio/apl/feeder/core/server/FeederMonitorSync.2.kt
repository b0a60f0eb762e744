package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.session.SessionManager
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FeederMonitorSync(
    private val sessionManager: SessionManager,
    private val endpoint: ServerEndpoint,
    private val accessRepo: AccessRepo,
    private val store: FeederServerStore,
    private val feederSettings: FeederSettings,
    private val serverClock: ServerClock,
) {

    private val runLock = Mutex()

    sealed interface Result {
        /** Feeder monitoring is not available for the current installation. */
        data object Inactive : Result

        data class Done(
            val moreWork: Boolean,
            val resumeAt: Instant?,
            val listCheckAt: Instant?,
        ) : Result

        /** The identity changed mid-pass; the server state was dropped. */
        data object Aborted : Result
    }

    sealed interface Attempt<out T> {
        data class Success<T>(val value: T) : Attempt<T>

        data class Refused(val error: ServerApiException) : Attempt<Nothing>

        data class Uncertain(val failure: Exception) : Attempt<Nothing>

        data object CapReached : Attempt<Nothing>
    }

    enum class ListMode {
        REPLACE,
        MERGE,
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
        val run = Run(identity = identity, access = current, foreground = foreground)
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

    private inner class Run(
        val identity: String,
        val access: AccessState,
        val foreground: Boolean,
    ) {
        var reuploadPending = false

        suspend fun enterScope() {
        }

        suspend fun hydrate(): Boolean = true

        suspend fun uploads() {
        }

        suspend fun pollEvents() {
        }

        suspend fun refreshList() {
        }

        suspend fun result(): Result = Result.Done(
            moreWork = false,
            resumeAt = null,
            listCheckAt = null,
        )
    }

    /**
     * Only run catches this; a direct call to execute lets it propagate.
     */
    class IdentityChangedException(message: String) : Exception(message)

    companion object {
        private val TAG = logTag("Feeder", "Server", "Sync")
        internal val UNCERTAIN_UPLOAD_BACKOFF = Duration.ofMinutes(5)
        internal val LIST_CHECK_DELAY = Duration.ofSeconds(60)
        internal val LIST_CHECK_WINDOW = Duration.ofMinutes(10)
    }
}
