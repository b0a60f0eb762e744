package eu.velrerio.apl.feeder.core.monitor

import android.content.Context
import androidx.work.WorkManager
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncDeadlineWorker
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncWorker
import eu.velrerio.apl.feeder.core.server.FeederServerMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The device side of feeder monitoring, which the server now does: removes what the former local
 * monitor left behind (its stats database), and stops the sync work and takes the shown feeder
 * alerts down once monitoring is switched off or the server no longer offers it.
 */
class FeederWorkerHelper(
    private val appScope: CoroutineScope,
    val context: Context,
    private val workManager: WorkManager,
    private val dispatcherProvider: DispatcherProvider,
    private val serverMode: FeederServerMode,
    private val feederSettings: FeederSettings,
    private val notifications: FeederMonitorNotifications,
) {

    fun setup() {
        log(TAG) { "setup()" }
        appScope.launch(dispatcherProvider.IO) {
            if (context.deleteDatabase(LEGACY_STATS_DATABASE)) {
                log(TAG, INFO) { "Deleted the former local monitor's stats" }
            }
        }
        combine(
            feederSettings.isEnabled.flow,
            serverMode.state,
        ) { enabled, mode -> enabled == true && mode.isActive }
            .distinctUntilChanged()
            // The first value is the state at start; only a switch-off later takes alerts down.
            .drop(1)
            .onEach { active ->
                if (!active) {
                    log(TAG, INFO) { "Feeder monitoring is off, cancelling its sync work and notifications" }
                    // Work requests carry their worker's class name as a tag.
                    workManager.cancelAllWorkByTag(FeederMonitorSyncWorker::class.java.name)
                    workManager.cancelAllWorkByTag(FeederMonitorSyncDeadlineWorker::class.java.name)
                    notifications.cancelAllServer()
                }
            }
            .launchIn(appScope)
    }

    companion object {
        private val TAG = logTag("Feeder", "Worker", "Helper")
        private const val LEGACY_STATS_DATABASE = "feeder-stats"
    }
}
