/*
 * Runs one watch check as WorkManager work and turns how it ended into a WorkManager result. A
 * check that returns is a success. Network errors retry, and so do server errors the API marks as
 * retryable or as an outage. A revoked installation, any other server rejection and any other
 * exception end the run as a failure.
 */
package eu.velrerio.apl.watch.core.alerts

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.OUTAGE_CODES
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.isRetryableSameRequest
import eu.velrerio.apl.server.session.SessionRevokedException
import java.io.IOException
import java.util.concurrent.CancellationException

/** The periodic watch check that [WatchWorkerHelper] schedules; one [WatchMonitor.check] per run. */
@HiltWorker
class WatchWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val monitor: WatchMonitor,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        monitor.check()
        Result.success()
    } catch (_: SessionRevokedException) {
        log(TAG, ERROR) { "Installation is revoked, not retrying" }
        Result.failure()
    } catch (e: ServerApiException) {
        // Retry lets WorkManager run the same check again after its backoff. Any other server code
        // is logged and fails this run.
        if (e.isRetryableSameRequest || e.code in OUTAGE_CODES) Result.retry() else {
            log(TAG, ERROR) { "Server rejected the watch check: $e" }
            Result.failure()
        }
    } catch (e: IOException) {
        log(TAG, WARN) { "Network unavailable: ${e.message}" }
        Result.retry()
    } catch (e: CancellationException) {
        // This is rethrown because stopping the work cancels the coroutine, and the catch-all
        // below would otherwise log that and report it as a failure. It must stay above that
        // catch-all.
        throw e
    } catch (e: Exception) {
        log(TAG, ERROR) { "Watch check failed: $e" }
        Result.failure()
    }

    companion object {
        val TAG = logTag("Watch", "Worker")
    }
}
