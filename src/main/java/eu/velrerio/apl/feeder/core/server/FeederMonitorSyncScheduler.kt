/*
 * Decides when the feeder monitor sync runs, using WorkManager's one-time unique work. After
 * setup(), it watches two flows: the enabled setting and whether access offers the feeder monitor.
 * When both become true, it queues an immediate sync. After each sync pass, the caller hands its
 * result to afterRun, which turns it into a delayed follow-up run, a held-back deadline worker, or
 * a list-check worker. Each of these goes under its own unique name. Every request requires a
 * connected network and carries a reason string in its input data.
 */
package eu.velrerio.apl.feeder.core.server

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo

import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Singleton
class FeederMonitorSyncScheduler @Inject constructor(
    @AppScope private val appScope: CoroutineScope,
    private val workManager: WorkManager,
    private val serverClock: ServerClock,
    private val accessRepo: AccessRepo,
    private val feederSettings: FeederSettings,
) {

    /**
     * Guard that makes setup idempotent, so repeated calls never launch a second collector in
     * appScope.
     */
    private var isInit = false

    fun setup() {
        if (isInit) return
        isInit = true

        // combine emits only after both flows have produced a value. A null enabled setting counts
        // as false. The final distinctUntilChanged means only transitions reach onEach, and only
        // true wakes the worker. For example, if offered flips from false to true while enabled is
        // true, one sync is queued, and later access emissions that keep both true queue nothing.
        combine(
            feederSettings.isEnabled.flow.map { it == true },
            accessRepo.access.map { it.offersFeederMonitor }.distinctUntilChanged(),
        ) { enabled, offered -> enabled && offered }
            .distinctUntilChanged()
            .onEach { active ->
                if (active) {
                    log(TAG, DEBUG) { "Feeder server access active, waking the monitor sync worker" }
                    requestSync(reason = "access-change")
                }
            }
            .launchIn(appScope)
    }

    /**
     * Schedules an immediate sync run, appended to any run that is already queued.
     */
    fun requestSync(reason: String) {
        log(TAG) { "requestSync($reason)" }
        workManager.enqueueUniqueWork(
            FEEDER_SYNC_WORKER_NAME,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            buildRequest<FeederMonitorSyncWorker>(reason, Duration.ZERO)
        )
    }

    /**
     * Applies a sync pass's outcome:
     *
     * - held-back → one deadline worker at `resumeAt` (REPLACE).
     * - list-check → one deadline worker at `listCheckAt`, KEEP so an already scheduled
     *   check is not pushed back.
     * - [FeederMonitorSync.Result.Done] with more work → follow-up run after [MORE_WORK_DELAY].
     * - identity changed → follow-up run right away.
     */
    fun afterRun(result: FeederMonitorSync.Result) {
        when (result) {
            // An inactive pass schedules nothing, so runs resume only via requestSync or the flows
            // in setup.
            FeederMonitorSync.Result.Inactive -> Unit
            // followUp at the current instant yields a zero delay, so the rerun is appended to the
            // main chain immediately.
            FeederMonitorSync.Result.Aborted -> followUp(reason = "identity-changed", at = serverClock.now())
            is FeederMonitorSync.Result.Done -> {
                // The delay is clamped at zero: a resumeAt 30 seconds in the past gives
                // Duration.ZERO rather than a negative delay. REPLACE drops any pending deadline
                // worker, so only the newest resumeAt stands.
                result.resumeAt?.let { resumeAt ->
                    val delay = Duration.between(serverClock.now(), resumeAt).coerceAtLeast(Duration.ZERO)
                    log(TAG) { "deadline(held-back, in $delay)" }
                    workManager.enqueueUniqueWork(
                        FEEDER_SYNC_WORKER_NAME_DEADLINE,
                        ExistingWorkPolicy.REPLACE,
                        buildRequest<FeederMonitorSyncDeadlineWorker>("held-back", delay)
                    )
                }
                // This uses a unique name separate from the held-back deadline, so the two never
                // displace each other, even when both are set in one pass.
                result.listCheckAt?.let { deadline ->
                    val delay = Duration.between(serverClock.now(), deadline).coerceAtLeast(Duration.ZERO)
                    log(TAG) { "listCheck(list-check, in $delay)" }
                    workManager.enqueueUniqueWork(
                        FEEDER_SYNC_WORKER_NAME_LISTCHECK,
                        ExistingWorkPolicy.KEEP,
                        buildRequest<FeederMonitorSyncDeadlineWorker>("list-check", delay)
                    )
                }
                // followUp converts this absolute instant back into a delay, which comes to
                // roughly MORE_WORK_DELAY.
                if (result.moreWork) {
                    followUp(reason = "more-work", at = serverClock.now().plus(MORE_WORK_DELAY))
                }
            }
        }
    }

    /**
     * Shares its unique name with requestSync. APPEND_OR_REPLACE queues this run behind any
     * existing chain, or starts a fresh chain if the previous one failed or was cancelled.
     */
    private fun followUp(reason: String, at: Instant) {
        val delay = Duration.between(serverClock.now(), at).coerceAtLeast(Duration.ZERO)
        log(TAG) { "followUp($reason, in $delay)" }
        workManager.enqueueUniqueWork(
            FEEDER_SYNC_WORKER_NAME,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            buildRequest<FeederMonitorSyncWorker>(reason, delay)
        )
    }

    /**
     * The reified type lets callers name the worker class without passing a Class object. The
     * delay becomes the initial delay, and the reason is stored under the same key as KEY_SOURCE.
     */
    private inline fun <reified T : ListenableWorker> buildRequest(
        reason: String,
        delay: Duration,
    ): OneTimeWorkRequest = OneTimeWorkRequest.Builder(T::class.java)
        .setInitialDelay(delay)
        .setInputData(workDataOf("reason" to reason))
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()

    /**
     * As a data class, two instances are equal exactly when all four fields match.
     */
    data class AccessProjection(
        val installationId: String?,
        val offersFeederMonitor: Boolean,
        val maxActive: Int?,
        val maxStored: Int?,
    )

    companion object {
        /** The input data key that names why a run was requested. */
        const val KEY_SOURCE = "reason"

        /** Delay before the follow-up run when a pass reported more work left. */
        private val MORE_WORK_DELAY: Duration = Duration.ofSeconds(10)

        // The three names keep the main chain, the held-back deadline, and the list-check as
        // independent unique-work queues.
        private const val FEEDER_SYNC_WORKER_NAME = "feeder.monitor.sync"
        private const val FEEDER_SYNC_WORKER_NAME_DEADLINE = "feeder.monitor.sync.deadline"
        private const val FEEDER_SYNC_WORKER_NAME_LISTCHECK = "feeder.monitor.sync.listcheck"

        private val TAG = logTag("Feeder", "Server", "Scheduler")
    }
}
