package eu.velrerio.apl.watch.core.alerts

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.WatchSettings
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.server.WatchListSync
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode

/**
 * The background check of the watches, run by [WatchWorker]. Alerts come from the server: a
 * check is one periodic pass of the watch-list sync, whose outbox posts the notifications.
 */
class WatchMonitor(
    private val watchSettings: WatchSettings,
    private val watchRepo: WatchRepo,
    private val watchDb: WatchDatabase,
    private val aircraftRepo: AircraftRepo,
    private val aircraftDb: AircraftDatabase,
    private val serverClock: ServerClock,
    private val serverMode: WatchServerMode,
    private val watchListSync: WatchListSync,
    private val syncScheduler: WatchListSyncScheduler,
) {

    /**
     * Runs one periodic sync pass for the installation the server holds the watches of, and
     * schedules what the pass asks for. Without a server watch list there is nothing to check.
     */
    suspend fun check() {
        val mode = serverMode.current()
        val installationId = mode.access?.installationId
        if (!mode.isActive || installationId == null) {
            log(TAG) { "check(): no server watch list, nothing to check" }
            return
        }
        val result = watchListSync.run(installationId, periodic = true)
        log(TAG) { "check(): $result" }
        syncScheduler.afterRun(result)
    }

    companion object {
        private val TAG = logTag("Watch", "Monitor")
    }
}
