/*
 * Runs one watch-list sync pass on the IO dispatcher, bounded by a 60-second timeout, and passes a
 * finished result to WatchListSyncScheduler.afterRun, which queues any follow-up or deadline work.
 * Each exception is mapped to a WorkManager outcome: timeouts, I/O errors and retryable or outage
 * server errors retry, while a revoked session and other errors fail. A server demand for a newer
 * app counts as success, so it is not retried.
 */
package eu.velrerio.apl.watch.core.server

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

@HiltWorker
class WatchListSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val dispatcherProvider: DispatcherProvider,
    private val sync: WatchListSync,
    private val scheduler: WatchListSyncScheduler,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            // The "reason" key is written by the scheduler's enqueue; the default applies when the
            // input lacks it.
            val reason = inputData.getString("reason") ?: "worker"
            val result = withContext(dispatcherProvider.IO) {
                withTimeout(WORKER_TIMEOUT) {
                    sync.run(reason, false)
                }
            }
            log(TAG) { "Finished: $result" }
            // This runs only after a completed pass, so any exception skips follow-up scheduling
            // entirely.
            scheduler.afterRun(result)
            Result.success()
        } catch (_: TimeoutCancellationException) {
            // This clause must stay above the CancellationException clause, because a timeout is
            // itself a cancellation exception and would otherwise be rethrown instead of retried.
            log(TAG, WARN) { "Ran into the timeout" }
            Result.retry()
        } catch (_: SessionRevokedException) {
            log(TAG, ERROR) { "Installation is revoked, not retrying" }
            Result.failure()
        } catch (e: ServerApiException) {
            when {
                e.isRetryableSameRequest || e.code in OUTAGE_CODES -> Result.retry()
                e.code == "app_update_required" -> {
                    log(TAG, WARN) { "The server requires a newer app, skipping this sync" }
                    // Success rather than failure or retry, so the rest of the unique work chain
                    // can still run.
                    Result.success()
                }

                else -> {
                    log(TAG, ERROR) { "Server rejected the watch list sync: ${e.asLog()}" }
                    Result.failure()
                }
            }
        } catch (e: IOException) {
            log(TAG, WARN) { "Network unavailable: ${e.message}" }
            Result.retry()
        } catch (e: CancellationException) {
            // Rethrown so that stopping the worker propagates instead of being reported as a
            // failure by the catch-all below.
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Watch list sync failed: $e" }
            Result.failure()
        }
    }

    companion object {
        val TAG = logTag("Watch", "List", "Worker")

        // Timeout for a single sync run, in milliseconds.
        private const val WORKER_TIMEOUT = 60_000L
    }
}
