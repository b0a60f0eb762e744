/*
 * Starts and stops the debug log recorder from one state flow. startRecorder and stopRecorder only
 * change shouldRecord, and a coroutine on the app scope collects each state and applies it on the
 * IO dispatcher. Applying a start picks the file (the path stored in DebugSettings.recorderPath,
 * else a new one), starts a Recorder, creates the trigger file and logs device and app details.
 * Applying a stop stops the Recorder, clears the stored path, deletes the trigger file and opens
 * RecorderActivity on that file. The first shouldRecord comes from the trigger file, read when
 * this class is created.
 */
package eu.velrerio.apl.common.debug.recorder.core

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.datastore.value
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The debug log recorder. While a recording runs, a trigger file exists, so a recording also
 * resumes (in the same file) after the app restarts; once stopped, the log is shown in
 * [RecorderActivity] to be shared.
 */
class RecorderModule(
    private val context: Context,
    private val appScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val debugSettings: DebugSettings,
) {
    /**
     * The wish (shouldRecord) next to what has been applied: recorder is non-null while a Recorder
     * runs, and path holds the file of the last stopped recording.
     */
    data class State(
        val shouldRecord: Boolean = false,
        val recorder: Recorder? = null,
        val path: File? = null,
    )

    /**
     * Its existence alone carries the wish to record from one process to the next, and it is read
     * only once, when the state is created.
     */
    private val triggerFile = File(context.externalCacheDir ?: context.cacheDir, "debug/recording")

    private val internalState = MutableStateFlow(State(shouldRecord = triggerFile.exists()))
    val state: Flow<State> = internalState.asStateFlow()

    init {
        appScope.launch {
            // Each wish to record or stop is applied in turn, on the IO dispatcher since it touches
            // files.
            internalState.collect { wanted ->
                val applied = withContext(dispatcherProvider.IO) { apply(wanted) }
                // apply returns the very object it got when nothing changed, so identity tells
                // whether to write back. Only recorder and path are copied onto the current value,
                // which keeps a shouldRecord changed in the meantime. The written-back state,
                // applied again, returns itself, so the loop settles.
                if (applied !== wanted) internalState.update { current ->
                    current.copy(recorder = applied.recorder, path = applied.path)
                }
            }
        }
    }

    fun startRecorder() {
        // copy(true) sets the first parameter, shouldRecord; the collector does the actual
        // starting.
        internalState.update { it.copy(true) }
    }

    fun stopRecorder() {
        internalState.update { it.copy(false) }
    }

    /**
     * Acts only on a mismatch between wish and Recorder: shouldRecord true with no recorder starts
     * one, false with a recorder stops it, and any other pair returns the state object unchanged.
     */
    private suspend fun apply(state: State): State {
        val current = state.recorder
        if (current == null && state.shouldRecord) {
            // A path kept in the settings means a recording was under way: it goes on in that file.
            val existingPath = debugSettings.recorderPath.flow.first()
            val logFile = if (existingPath != null) {
                log(TAG) { "Continuing existing log: $existingPath" }
                File(existingPath)
            } else {
                val directory = File(context.externalCacheDir ?: context.cacheDir, "debug/logs")
                File(directory, "${BuildConfigWrap.APPLICATION_ID}_logfile_${System.currentTimeMillis()}.log").also {
                    log(TAG) { "Starting new log: ${it.path}" }
                    // Stored before recording starts, so a process that ends mid-recording
                    // continues into this same file next time.
                    debugSettings.recorderPath.value(it.path)
                }
            }
            val recorder = Recorder()
            recorder.start(logFile)

            triggerFile.parentFile?.mkdirs()
            if (!triggerFile.exists()) triggerFile.createNewFile()

            // The header lines below go through the log facade, so they reach the Recorder just
            // installed: at the top of a new file, or appended after the earlier lines of a
            // continued one.
            val pkgInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            log(TAG, INFO) { "APILEVEL: ${Build.VERSION.SDK_INT}" }
            log(TAG, INFO) { "Build.FINGERPRINT: ${Build.FINGERPRINT}" }
            log(TAG, INFO) { "Build.MANUFACTOR: ${Build.MANUFACTURER}" }
            log(TAG, INFO) { "Build.BRAND: ${Build.BRAND}" }
            log(TAG, INFO) { "Build.PRODUCT: ${Build.PRODUCT}" }
            @Suppress("DEPRECATION")
            log(TAG, INFO) { "App: ${context.packageName} - ${pkgInfo.versionName} (${pkgInfo.versionCode}) " }
            log(TAG, INFO) { "Build: ${BuildConfigWrap.FLAVOR}-${BuildConfigWrap.BUILD_TYPE}" }
            log(TAG, INFO) { "App locales: ${Resources.getSystem().configuration.locales}" }
            return state.copy(recorder = recorder)
        }

        if (!state.shouldRecord && current != null) {
            val path = current.path
            log(TAG) { "Stopping log recorder for: $path" }
            current.stop()
            // The next start makes a new file.
            debugSettings.recorderPath.value(null)
            // A failed delete is only logged; the file then still exists, and the next process
            // starts with shouldRecord true.
            if (triggerFile.exists() && !triggerFile.delete()) {
                log(TAG, ERROR) { "Failed to delete trigger file" }
            }
            val intent = Intent(context, RecorderActivity::class.java).apply {
                putExtra(RecorderActivity.EXTRA_LOG_PATH, path.path)
                // The context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // With recorder null and shouldRecord false, this state no longer matches either
            // branch, and path keeps the stopped file.
            return state.copy(recorder = null, path = path)
        }

        // Already recording, or already stopped.
        return state
    }

    companion object {
        val TAG = logTag("Debug", "Log", "Recorder")
    }
}
