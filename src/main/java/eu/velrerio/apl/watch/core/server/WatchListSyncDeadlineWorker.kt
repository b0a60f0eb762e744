/*
 * A WorkManager coroutine worker that, when it runs, passes the reason from its input data on to
 * the injected WatchListSyncScheduler's requestSync. Hilt supplies the scheduler through assisted
 * injection, and WorkManager supplies the context and params.
 */
package eu.velrerio.apl.watch.core.server

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag

@HiltWorker
class WatchListSyncDeadlineWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val scheduler: WatchListSyncScheduler,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A missing reason falls back to "deadline", so requestSync always gets a non-null string.
        val reason = inputData.getString(KEY_REASON) ?: "deadline"
        log(TAG) { "Deadline reached: $reason" }
        scheduler.requestSync(reason)
        // Success is reported whenever requestSync returns without throwing.
        return Result.success()
    }

    companion object {
        val TAG = logTag("Watch", "List", "Deadline")

        /** Input key of the reason; [WatchListSyncScheduler] writes it as "reason". */
        const val KEY_REASON = "reason"
    }
}
