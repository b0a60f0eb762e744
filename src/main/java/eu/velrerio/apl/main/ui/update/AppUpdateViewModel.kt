package eu.velrerio.apl.main.ui.update

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.main.core.update.AppUpdateTarget
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The app update screen: a required or a recommended update of this build. */
class AppUpdateViewModel(
    dispatcherProvider: DispatcherProvider,
    private val appUpdatePrompt: AppUpdatePrompt,
    appCompatibilityCheck: AppCompatibilityCheck,
    val updateTarget: AppUpdateTarget,
) : ViewModel4(dispatcherProvider, tag = logTag("Update", "App", "VM")) {

    val compatibilityCheck: AppCompatibilityCheck = appCompatibilityCheck

    val prompt: Flow<UpdatePromptState> = appUpdatePrompt.prompt.map { UpdatePromptState.Known(it) }

    private val _isChecking = MutableStateFlow(false)

    /** True while a fresh compatibility check asked for by [checkAgain] runs. */
    val isChecking: StateFlow<Boolean> = _isChecking

    fun update() {
        log(tag) { "update()" }
        updateTarget.open()
    }

    /** Not now: the recommendation of [version] is not shown again, and the screen is left. */
    fun dismiss(version: Int) = launch {
        log(tag) { "dismiss($version)" }
        appUpdatePrompt.compatibility.dismissRecommendation(version)
        navUp()
    }

    fun checkAgain() = launch {
        log(tag) { "checkAgain()" }
        _isChecking.value = true
        try {
            compatibilityCheck.check(true)
        } finally {
            _isChecking.value = false
        }
    }

    /** Leaves the screen for the app, which works without its server until updated. */
    fun continueLimited() {
        log(tag) { "continueLimited()" }
        navUp()
    }

    /** A required update can't be skipped: back closes the app. */
    fun finish() {
        log(tag) { "finish()" }
        navFinish()
    }
}
