package eu.velrerio.apl.watch.core.server

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Schedules [WatchListSyncWorker]s. Sync requests share one unique work name with
 * [ExistingWorkPolicy.APPEND_OR_REPLACE], so runs are serialized.
 */
class WatchListSyncScheduler(
    private val appScope: CoroutineScope,
    private val workManager: WorkManagerImpl,
    private val serverClock: ServerClock,
    internal val accessRepo: AccessRepo,
) {

    // Only a connected network is required.

    /** Syncs the watch list whenever the server starts offering it (also at start, if it does). */
    fun setup() {
        // Repeated calls return early, so only one collector is launched into appScope.
        if (isInit) return
        isInit = true

        accessRepo.access
            .map { it.offersWatchList }
            .distinctUntilChanged()
            .onEach { offered -> if (offered) requestSync(reason = "access-change") }
            .launchIn(appScope)
    }

    /** Syncs the watch list when access to it begins ([hasAccess]). */
    fun onAccessChanged(hasAccess: Boolean) {
        if (hasAccess) requestSync(reason = "access-change")
    }

    fun requestSync(reason: String) {
        log(TAG) { "requestSync($reason)" }
        enqueue(
            builder = OneTimeWorkRequestBuilder<WatchListSyncWorker>(),
            reason = reason,
            delay = Duration.ZERO,
            uniqueName = UNIQUE_WORK_SYNC,
            policy = ExistingWorkPolicy.APPEND_OR_REPLACE,
        )
    }

    /** Queues another sync run at [at], or right away if that time has already passed. */
    fun followUp(reason: String, at: Instant) {
        // Delays are measured against the server clock, and a past target is clamped to zero, so
        // 10 s in the past becomes a run right away.
        val delay = Duration.between(serverClock.now(), at).coerceAtLeast(Duration.ZERO)
        log(TAG) { "followUp($reason, in $delay)" }
        enqueue(
            builder = OneTimeWorkRequestBuilder<WatchListSyncWorker>(),
            reason = reason,
            delay = delay,
            uniqueName = UNIQUE_WORK_SYNC,
            policy = ExistingWorkPolicy.APPEND_OR_REPLACE,
        )
    }

    /** Schedules follow-up work based on the result of a finished sync pass. */
    fun afterRun(result: WatchListSync.Result) {
        // A Done result can schedule both a deadline run and a follow-up, since resumeAt and
        // moreWork are checked independently.
        when (result) {
            is WatchListSync.Result.Done -> {
                // Held-back events: a deadline worker runs once they can be resumed.
                result.resumeAt?.let { retryAt ->
                    val alarmAt = Duration.between(serverClock.now(), retryAt).coerceAtLeast(Duration.ZERO)
                    log(TAG) { "deadline(held-back, in $alarmAt)" }
                    // REPLACE keeps only one pending deadline, so the latest resumeAt wins over
                    // any earlier one.
                    enqueue(
                        builder = OneTimeWorkRequestBuilder<WatchListSyncDeadlineWorker>(),
                        reason = "held-back",
                        delay = alarmAt,
                        uniqueName = UNIQUE_WORK_DEADLINE,
                        policy = ExistingWorkPolicy.REPLACE,
                    )
                }
                // More work pending: run again after a short delay.
                if (result.moreWork) followUp("more-work", serverClock.now().plus(MORE_WORK_DELAY))
            }

            // An immediate follow-up is appended behind the sync chain that is running, so the
            // next pass starts only after this one ends.
            WatchListSync.Result.Aborted -> followUp("identity-changed", serverClock.now())
            WatchListSync.Result.Inactive -> { /* nothing to schedule */
            }
        }
    }

    fun enqueue(
        builder: OneTimeWorkRequest.Builder,
        reason: String,
        delay: Duration,
        uniqueName: String,
        policy: ExistingWorkPolicy,
    ) {
        val request = builder
            .setInitialDelay(delay)
            .setInputData(workDataOf("reason" to reason))
            .setConstraints(
                Constraints(networkType = NetworkType.CONNECTED), // no cellular restriction
            )
            .build()
        // Under APPEND_OR_REPLACE a new request waits for unfinished work of the same name, while
        // a failed or cancelled chain is replaced instead of blocking it.
        workManager
            .beginUniqueWork(uniqueName, policy, request)
            .enqueue()
    }

    companion object {
        val TAG = logTag("Watch", "List", "Scheduler")

        // Delay before the next run when a pass reported more work.
        val MORE_WORK_DELAY: Duration = Duration.ofSeconds(10)

        /**
         * The deadline uses its own name so its REPLACE never cancels queued sync runs.
         */
        private const val UNIQUE_WORK_SYNC = "watch.list.sync"
        private const val UNIQUE_WORK_DEADLINE = "watch.list.sync.deadline"
    }

    private var isInit: Boolean = false
}
