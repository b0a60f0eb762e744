/*
 * Follows the background sync level and enqueues the one unique periodic WatchWorker again each
 * time the level emits. Each request uses that level's interval and the catch-up flex, and it
 * needs a network connection to run.
 */
package eu.velrerio.apl.watch.core.alerts

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.impl.WorkManagerImpl
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.watch.core.WatchSettings
import eu.velrerio.apl.watch.core.server.WatchAlertCatchUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Keeps the periodic [WatchWorker] in step with the background sync level: it runs every level
 * interval, within [WatchAlertCatchUp.WORKER_FLEX], the slack the sync's catch-up allows for.
 */
class WatchWorkerHelper(
    private val appScope: CoroutineScope,
    private val workManager: WorkManagerImpl,
    private val watchMonitor: WatchMonitor,
    private val watchSettings: WatchSettings,
    private val backgroundSync: BackgroundSync,
) {

    /**
     * Each call launches another collector that lives as long as appScope. Because the work is
     * enqueued under one unique name, repeated calls still leave a single periodic work, but each
     * level change is enqueued once per collector.
     */
    fun setup() {
        log(TAG) { "setup()" }
        backgroundSync.level
            .onEach { level ->
                val interval = level.interval
                log(TAG) { "Background sync level $level, checking every $interval" }
                val request = PeriodicWorkRequestBuilder<WatchWorker>(interval, WatchAlertCatchUp.WORKER_FLEX)
                    .setConstraints(Constraints(networkType = NetworkType.CONNECTED))
                    .build()
                // UPDATE changes the interval, flex and constraints of a work already enqueued
                // under this name instead of cancelling and re-creating it. When no such work
                // exists yet, the request is enqueued as new.
                workManager.enqueueUniquePeriodicWork(UNIQUE_WORK, ExistingPeriodicWorkPolicy.UPDATE, request)
            }
            .launchIn(appScope)
    }

    companion object {
        private val TAG = logTag("Watch", "Worker", "Helper")
        private const val UNIQUE_WORK = "watch.worker"
    }
}
