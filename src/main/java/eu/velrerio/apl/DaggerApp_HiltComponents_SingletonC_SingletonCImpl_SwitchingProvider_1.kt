/*
 * WorkManager worker factory that uses a fixed classId to pick which of five workers to build. It
 * draws the workers' dependencies from the singleton component that its switching provider holds.
 * Each create call builds a new worker and reads every dependency it needs from the providers at
 * that moment.
 */
package eu.velrerio.apl

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncDeadlineWorker
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncWorker
import eu.velrerio.apl.watch.core.alerts.WatchWorker
import eu.velrerio.apl.watch.core.server.WatchListSyncDeadlineWorker
import eu.velrerio.apl.watch.core.server.WatchListSyncWorker

public class DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider_1(
  public val switchingProvider: DaggerApp_HiltComponents_SingletonC_SingletonCImpl_SwitchingProvider,
  public val classId: Int
) : WorkerAssistedFactory<ListenableWorker> {
  /**
   * The worker of classId, given WorkManager's context and parameters, its other arguments from
   * the singleton scope. The ids follow SwitchingProvider's factory indices 0 to 4.
   */
  override fun create(context: Context, parameters: WorkerParameters): ListenableWorker = with(switchingProvider.singletonCImpl) {
    // Any classId outside 0 to 4 throws an AssertionError that carries the id. For example,
    // classId 3 builds a WatchListSyncWorker from the default dispatcher, the watch list sync and
    // its scheduler.
    when (classId) {
      // Both deadline workers (ids 0 and 2) take only their scheduler. The matching sync workers
      // (ids 1 and 3) also take the default dispatcher and the component that does the sync.
      0 -> FeederMonitorSyncDeadlineWorker(context, parameters, feederMonitorSyncSchedulerProvider.get())
      1 -> FeederMonitorSyncWorker(
          context,
          parameters,
          defaultDispatcherProvider.get(),
          feederMonitorRunnerProvider.get(),
          feederMonitorSyncSchedulerProvider.get(),
      )
      2 -> WatchListSyncDeadlineWorker(context, parameters, watchListSyncSchedulerProvider.get())
      3 -> WatchListSyncWorker(
          context,
          parameters,
          defaultDispatcherProvider.get(),
          watchListSyncProvider.get(),
          watchListSyncSchedulerProvider.get(),
      )
      // WatchWorker is the only worker here that takes no scheduler; its single extra argument is
      // the watch monitor.
      4 -> WatchWorker(context, parameters, watchMonitorProvider.get())
      else -> throw AssertionError(classId)
    }
  }
}
