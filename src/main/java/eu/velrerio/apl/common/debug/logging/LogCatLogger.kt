package eu.velrerio.apl.common.debug.logging

import android.util.Log

/** Writes each log line to logcat. */
class LogCatLogger : Logging.Logger {
    override fun log(priority: Logging.Priority, tag: String, message: String) {
        Log.println(priority.intValue, tag, message)
    }
}
