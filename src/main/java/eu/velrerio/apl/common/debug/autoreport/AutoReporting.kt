package eu.velrerio.apl.common.debug.autoreport

import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.GeneralSettings

/**
 * Crash reporting of this build: it has no report service, so an uncaught exception is written to
 * the app's log (and with it to a running debug recording) before the previous handler ends the
 * process.
 */
class AutoReporting(
    @Suppress("unused") private val generalSettings: GeneralSettings,
) {
    // Guards against wrapping the handler more than once.
    private var isInit = false

    fun setup() {
        if (isInit) return
        isInit = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            log(TAG, ERROR) { "Uncaught exception on ${thread.name}: ${error.asLog()}" }
            previous?.uncaughtException(thread, error)
        }
        log(TAG) { "setup() done" }
    }

    companion object {
        private val TAG = logTag("Debug", "AutoReporting")
    }
}
