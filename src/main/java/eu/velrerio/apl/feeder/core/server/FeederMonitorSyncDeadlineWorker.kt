/*
 * A WorkManager job, built by Hilt with an injected FeederMonitorSyncScheduler, that hands that
 * scheduler a sync request labelled with the source string from its input data.
 */
package eu.velrerio.apl.feeder.core.server

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag

@HiltWorker
class FeederMonitorSyncDeadlineWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val scheduler: FeederMonitorSyncScheduler,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Input without the source key falls back to "deadline", so requestSync always receives a
        // non-null label.
        val source = inputData.getString(FeederMonitorSyncScheduler.KEY_SOURCE) ?: "deadline"
        log(TAG, Logging.Priority.DEBUG) { "Deadline reached: $source" }
        scheduler.requestSync(source)
        // Once requestSync returns, the worker reports success and never asks for a retry.
        return Result.success()
    }

    companion object {
        val TAG = logTag("Feeder", "Server", "Deadline")
    }

}
