package eu.velrerio.apl.common.debug.logging

import android.util.Log

/** The app's log facade: lines reach every installed [Logger], and none is built when no logger is installed. */
object Logging {

    enum class Priority(val intValue: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        ASSERT(Log.ASSERT),
    }

    interface Logger {
        fun log(priority: Priority, tag: String, message: String)
    }

    @Volatile
    @JvmStatic
    var internalLoggers: List<Logger> = emptyList()
        private set

    @JvmStatic
    @get:JvmName("hasReceiversValue")
    val hasReceivers: Boolean
        get() = internalLoggers.isNotEmpty()

    /** The form the Java callers use. */
    @JvmStatic
    fun getHasReceivers(): Boolean = hasReceivers

    @JvmStatic
    fun install(logger: Logger) = synchronized(this) {
        internalLoggers = internalLoggers + logger
    }

    @JvmStatic
    fun uninstall(logger: Logger) = synchronized(this) {
        internalLoggers = internalLoggers - logger
    }

    @JvmStatic
    fun logInternal(priority: Priority, tag: String, message: String) {
        internalLoggers.forEach { it.log(priority, tag, message) }
    }

    inline fun internal(tag: String, priority: Priority, message: () -> String) {
        if (hasReceivers) logInternal(priority, tag, message())
    }
}

inline fun log(tag: String, priority: Logging.Priority = Logging.Priority.DEBUG, message: () -> String) {
    if (Logging.hasReceivers) Logging.logInternal(priority, tag, message())
}

/** The tag of [segments]: "APL:" and the segments joined by ':', so ("a", "b") gives "APL:a:b". */
fun logTag(vararg segments: String): String = segments.joinToString(":", prefix = "APL:")

fun Throwable.asLog(): String = Log.getStackTraceString(this)
