package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorNotifications
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Runs [FeederMonitorSync] while in server mode.
 *
 * Alerts are delivered after the sync body, also when it fails (but not when it is cancelled), so that a failed
 * sync still posts any alert transition persisted before the failure.
 */
class FeederMonitorRunner @Inject constructor(
    private val mode: FeederServerMode,
    private val sync: FeederMonitorSync,
    private val store: FeederServerStore,
    private val alerts: FeederServerAlerts,
    private val notifications: FeederMonitorNotifications,
) {

    suspend fun run(reason: String, force: Boolean): FeederMonitorSync.Result {
        val access = mode.current().access
        if (access == null || !access.offersFeederMonitor) {
            log(TAG) { "run($reason): not in server mode" }
            return FeederMonitorSync.Result.Inactive
        }

        // Captured before the sync so that a replaced or cleared installation can be detected
        // afterwards.
        val installationId = store.current().installationId

        val result = try {
            sync.run(reason, force)
        } catch (e: Throwable) {
            // Cancellation propagates immediately, with no cleanup and no alert delivery.
            if (e is CancellationException) throw e
            // Clean up and deliver anyway, keeping the original failure as the thrown error
            try {
                val currentId = store.current().installationId
                if (installationId != null && currentId != installationId) {
                    log(TAG, Logging.Priority.INFO) {
                        "run($reason): server state of $installationId dropped, cancelling its notifications"
                    }
                    notifications.cancelAllServer()
                }
                if (mode.current().isActive) alerts.deliver()
            } catch (cleanupError: Exception) {
                if (cleanupError is CancellationException) throw cleanupError
                // A cleanup failure is attached to the sync error rather than replacing it, so
                // callers still see why the sync failed.
                e.addSuppressed(cleanupError)
            }
            throw e
        }

        // An aborted sync or a changed installation means the old server state is gone
        val currentId = store.current().installationId
        // && binds tighter than ||, so an Aborted result cancels notifications even when the
        // installation id is unchanged or was null.
        if (result == FeederMonitorSync.Result.Aborted || installationId != null && currentId != installationId) {
            log(TAG, Logging.Priority.INFO) {
                "run($reason): server state of $installationId dropped, cancelling its notifications"
            }
            notifications.cancelAllServer()
        }
        // Mode is re-read because the sync may have left server mode.
        if (mode.current().isActive) alerts.deliver()

        return result
    }

    companion object {
        val TAG = logTag("Feeder", "Server", "Runner")
    }
}
