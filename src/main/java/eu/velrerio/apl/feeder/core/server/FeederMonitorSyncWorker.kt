/*
 * Runs the feeder monitor sync once on the IO dispatcher under a 60-second timeout and turns the
 * outcome into a WorkManager result. A normal finish is passed to the scheduler's afterRun before
 * success is reported. Thrown errors are sorted by the order of the catch clauses: timeouts and IO
 * errors retry, and a revoked session fails. Server errors retry, succeed or fail by their code,
 * other cancellations are rethrown, and anything else fails.
 */
package eu.velrerio.apl.feeder.core.server

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.OUTAGE_CODES
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.isRetryableSameRequest
import eu.velrerio.apl.server.session.SessionRevokedException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Runs the feeder monitor sync once. Timeouts, network problems and server outages return `retry()`,
 * a revoked installation or a rejected request returns `failure()`.
 */
@HiltWorker
class FeederMonitorSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val dispatcherProvider: DispatcherProvider,
    private val runner: FeederMonitorRunner,
    private val scheduler: FeederMonitorSyncScheduler,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            // A work request without a "reason" input is reported to the runner as "worker".
            val reason = inputData.getString("reason") ?: "worker"
            val result = withContext(dispatcherProvider.IO) {
                withTimeout(RUN_TIMEOUT) {
                    runner.run(reason, false)
                }
            }
            log(TAG) { "Finished: $result" }
            // Only reached when the run returns normally; an exception thrown here falls into the
            // same catch clauses as one from the run.
            scheduler.afterRun(result)
            Result.success()
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is itself a CancellationException, so this clause must
            // stay above the rethrow clause or timeouts would escape instead of retrying.
            log(TAG, WARN) { "Ran into the timeout" }
            Result.Retry()
        } catch (e: SessionRevokedException) {
            log(TAG, ERROR) { "Installation is revoked, not retrying" }
            Result.Failure()
        } catch (e: ServerApiException) {
            when {
                e.isRetryableSameRequest || e.code in OUTAGE_CODES -> Result.Retry()
                e.code == "app_update_required" -> {
                    log(TAG, WARN) { "The server requires a newer app, skipping this sync" }
                    // Reported as success so the work is neither retried nor marked failed, though
                    // afterRun is not called for this run.
                    Result.success()
                }
                else -> {
                    log(TAG, ERROR) { "Server rejected the feeder monitor sync: ${e.asLog()}" }
                    Result.Failure()
                }
            }
        } catch (e: IOException) {
            log(TAG, WARN) { "Network unavailable: ${e.message}" }
            Result.Retry()
        } catch (e: CancellationException) {
            // Rethrowing keeps the worker's cancellation from being turned into a failure by the
            // generic clause below.
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Feeder monitor sync failed: $e" }
            Result.Failure()
        }
    }

    companion object {
        /**
         * In milliseconds, so runner.run is cancelled after 60 seconds.
         */
        private const val RUN_TIMEOUT = 60_000L
        private val TAG = logTag("Feeder", "Server", "Worker")
    }
}
