package eu.velrerio.apl.common.debug.recorder.core

import eu.velrerio.apl.common.debug.logging.Logging
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.time.Instant

/** Writes every log line of the app to a file, from [start] until [stop]. */
class Recorder : Logging.Logger {

    private var writer: Writer? = null

    /** The file being (or last) written. */
    lateinit var path: File
        private set

    /** Appends to [file], creating it and its folders as needed. */
    fun start(file: File) = synchronized(this) {
        path = file
        file.parentFile?.mkdirs()
        writer = FileWriter(file, true)
        Logging.install(this)
    }

    fun stop() = synchronized(this) {
        Logging.uninstall(this)
        writer?.close()
        writer = null
    }

    override fun log(priority: Logging.Priority, tag: String, message: String) {
        synchronized(this) {
            val out = writer ?: return
            out.write("${Instant.now()} ${priority.name.first()}/$tag: $message\n")
            out.flush()
        }
    }
}
