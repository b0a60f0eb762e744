/*
 * Reads the log path passed to RecorderActivity from the saved-state handle, reports the file's
 * size once, and shares the file as a FileProvider URI through the system chooser. File checks run
 * on the IO dispatcher, and activities are started from the application context.
 */
package eu.velrerio.apl.common.debug.recorder.ui

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.GeneralSettings
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/** The recorded debug log ([RecorderActivity.EXTRA_LOG_PATH]) and sending it. */
@HiltViewModel
class RecorderViewModel @Inject constructor(
    handle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    @ApplicationContext private val application: Context,
    val webpageTool: WebpageTool,
    @Suppress("unused") private val generalSettings: GeneralSettings,
) : ViewModel4(dispatcherProvider, tag = logTag("Debug", "Recorder", "VM")) {

    /** The log at [logPath], [sizeBytes] long; null until read, or when it is gone. */
    data class State(
        val logPath: String?,
        val sizeBytes: Long?,
    )

    /**
     * Null when the activity was started without the extra; then state shows no path and share
     * returns at once.
     */
    private val logFile: File? = handle.get<String>(RecorderActivity.EXTRA_LOG_PATH)?.let { File(it) }

    /**
     * Emits a single State, read once on IO: a missing file gives sizeBytes null, and an existing
     * one gives its length in bytes.
     */
    val state: StateFlow<State?> = flow {
        emit(State(logFile?.path, logFile?.takeIf { it.exists() }?.length()))
    }.flowOn(dispatcherProvider.IO).asStateFlow()

    /** Hands the log file to the app the user picks (mail, messenger). */
    fun share() = launch {
        val file = logFile ?: return@launch
        log(tag) { "share(${file.path})" }
        // Checked again here, since the file may have gone after state was read.
        if (!withContext(dispatcherProvider.IO) { file.exists() }) return@launch
        // The authority must match a FileProvider declared for this application id, otherwise
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(application, "${BuildConfigWrap.APPLICATION_ID}.provider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "${BuildConfigWrap.APPLICATION_ID} debug log (${BuildConfigWrap.VERSION_NAME})")
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without storage access of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK is needed because the chooser is started from the application context, not from
        // an activity.
        application.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun goPrivacyPolicy() {
        webpageTool.open(PRIVACY_POLICY_URL)
    }

    companion object {
        const val PRIVACY_POLICY_URL = "https://app.example/privacy"
    }
}
