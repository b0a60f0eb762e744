package eu.velrerio.apl.server.deletion

import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Server-anchored deletion of this installation.
 *
 * The server is asked first: only a confirmed server deletion leads to the local wipe. Failures
 * before that confirmation leave the device data untouched so the deletion can be retried. The
 * local wipe clears the app's own data.
 */
class InstallationDeletion internal constructor(
    private val appScope: CoroutineScope,
    internal val stateStore: DeletionStateStore,
    private val requestGate: ServerRequestGate,
    private val sessionManager: SessionManager,
    private val endpoint: ServerEndpoint,
    private val wiper: ActivityManagerDataWiper,
    repo: AccessRepo,
) {

    /** Guards [cancelPending] against concurrent state changes. */
    private val mutex = Mutex()

    /**
     * Last known installation id, used when the session manager has none stored. Waits until the
     * access repo has finished loading before reading it.
     */
    private val fallbackInstallationId: suspend () -> String? = {
        repo.loadJob.join()
        repo.state.value?.installationId
    }

    /** The deletion state restored once at creation; launch prompt and cancellation wait for it. */
    private val launchState = appScope.async {
        stateStore.stateNow().first()
    }
    private val launchPromptTaken = AtomicBoolean(false)

    val state: Flow<DeletionState> = stateStore.state

    /**
     * Returns the restored deletion state once per process if a deletion was pending, null
     * otherwise and on every later call.
     */
    suspend fun takeLaunchPrompt(): DeletionState? {
        val restored = launchState.await()
        if (restored == DeletionState.NONE) return null
        // compareAndSet hands the prompt to exactly one caller, even when several call
        // concurrently.
        return if (launchPromptTaken.compareAndSet(false, true)) restored else null
    }

    /**
     * Drops an unconfirmed REQUEST_PENDING without touching the device so the user can start a
     * fresh enrollment.
     */
    suspend fun cancelPending() = mutex.withLock {
        // Waits for the restored state first, so the check below reads the persisted state rather
        // than the default one.
        launchState.await()
        if (stateStore.state.first() == DeletionState.REQUEST_PENDING) {
            // Only an unconfirmed request may be abandoned; a confirmed WIPE_PENDING must stay.
            log(TAG, INFO) { "cancelPending(): dropping the unconfirmed deletion" }
            stateStore.set(DeletionState.NONE)
        }
    }

    /**
     * Deletes this installation: on the server, then on the device. Requests of the rest of the app
     * wait while it runs.
     */
    suspend fun delete(): DeletionResult = requestGate.deletionOperation {
        mutex.withLock { deleteLocked() }
    }

    /**
     * For a pending deletion this wipes again without contacting the server: the server request was
     * answered definitively and must not be repeated.
     */
    suspend fun deleteLocked(): DeletionResult {
        // WIPE_PENDING is only reached after the server confirmed, so the request is skipped.
        if (stateStore.state.first() == DeletionState.WIPE_PENDING) {
            log(TAG, INFO) { "delete(): server deletion already confirmed, wiping again" }
        } else {
            requestServerDeletion()?.let { return it }
        }

        return wipeLocal()
    }

    /**
     * Sends the server deletion request with the credential the app holds. Returns null once the
     * server has confirmed the deletion and the outcome otherwise.
     */
    private suspend fun requestServerDeletion(): DeletionResult? {
        var installationId: String? = sessionManager.storedInstallationId() ?: fallbackInstallationId()
        try {
            // Recorded before any network call, so a process death mid-request restores
            // REQUEST_PENDING at launch and the user is prompted to retry.
            stateStore.set(DeletionState.REQUEST_PENDING)
            sessionManager.refreshNow()
            sessionManager.authedAs { auth ->
                installationId = auth.slot
                endpoint.deleteInstallation(installationId = auth.slot, authorization = auth.authorization)
                // Set right after the endpoint returns, still inside the call, so a confirmed
                // deletion is never repeated even if the wipe below never runs.
                stateStore.set(DeletionState.WIPE_PENDING)
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate; catching it below would report a cancelled request as
            // NotConfirmed and break structured concurrency.
            throw e
        } catch (e: SessionRevokedException) {
            log(TAG, WARN) { "delete(): installation is revoked" }
            // A refusal is definitive: the pending state is cleared and device data stays
            // untouched, so no retry prompt follows.
            stateStore.set(DeletionState.NONE)
            return DeletionResult.Refused(DeletionResult.Refused.Reason.REVOKED, installationId)
        } catch (e: ServerApiException) {
            log(TAG, WARN) { "delete(): server answered ${e.code} (HTTP ${e.status})" }
            when (e.code) {
                "installation_revoked" -> {
                    stateStore.set(DeletionState.NONE)
                    return DeletionResult.Refused(DeletionResult.Refused.Reason.REVOKED, installationId)
                }

                "installation_restricted" -> {
                    stateStore.set(DeletionState.NONE)
                    return DeletionResult.Refused(DeletionResult.Refused.Reason.RESTRICTED, installationId)
                }

                "app_update_required" -> {
                    stateStore.set(DeletionState.NONE)
                    return DeletionResult.UpdateRequired
                }
            }
            // Any other server code keeps REQUEST_PENDING so the user can retry, honouring the
            // server's retry delay when it sent one.
            return DeletionResult.NotConfirmed(e, e.retryAfterSeconds)
        } catch (e: Exception) {
            log(TAG, WARN) { "delete(): outcome unknown: ${e.asLog()}" }
            // No retry delay is known here; REQUEST_PENDING stays set because the server may or
            // may not have deleted.
            return DeletionResult.NotConfirmed(e, null)
        }

        log(TAG, INFO) { "delete(): server confirmed the deletion" }
        return null
    }

    /** Wipes the device's APL data once the server has definitively removed this installation. */
    private suspend fun wipeLocal(): DeletionResult {
        // Failures degrade to WipeFailed rather than surfacing as an exception.
        val error: Exception? = try {
            // Recorded first: it keeps the confirmed deletion across whatever dies below.
            stateStore.set(DeletionState.WIPE_PENDING)
            sessionManager.resetIdentity()
            if (wiper.wipeLocalData()) return DeletionResult.Deleted
            // The wiper reported failure without throwing, so WipeFailed carries a null cause.
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        log(TAG, ERROR) { "delete(): wiping the device data failed${error?.let { ": ${it.asLog()}" } ?: ""}" }
        return DeletionResult.WipeFailed(cause = error)
    }

    companion object {
        private val TAG = logTag("Server", "Deletion")
    }
}
