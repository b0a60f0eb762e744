/*
 * Backs the update-required card with a nullable state built from the app's compatibility state
 * and a local checking flag. The state is non-null only while compatibility is UpdateRequired, so
 * the card vanishes once a check clears it. checkAgain raises the flag around a forced check, and
 * update opens the update target.
 */
package eu.velrerio.apl.main.ui.update

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.update.AppUpdateTarget
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.CompatState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/** The "update required" card of the screens that need the server. */
class UpdateRequiredViewModel(
    dispatcherProvider: DispatcherProvider,
    appCompatibility: AppCompatibility,
    val compatibilityCheck: AppCompatibilityCheck,
    val updateTarget: AppUpdateTarget,
) : ViewModel4(dispatcherProvider, tag = logTag("Update", "Required", "VM")) {

    data class State(
        val isChecking: Boolean,
    )

    /**
     * Set only by checkAgain and reset in its finally block, even when the check throws or is
     * cancelled.
     */
    private val isChecking = MutableStateFlow(false)

    /** Null while the server still serves this build, so no card is shown. */
    val state: StateFlow<State?> = combine(appCompatibility.state, isChecking) { compat, checking ->
        if (compat == CompatState.UpdateRequired) State(isChecking = checking) else null
    }.asStateFlow(null)

    fun update() {
        log(tag) { "update()" }
        updateTarget.open()
    }

    /**
     * The true argument is passed on each time this card asks for a check.
     */
    fun checkAgain() = launch {
        log(tag) { "checkAgain()" }
        isChecking.value = true
        try {
            compatibilityCheck.check(true)
        } finally {
            isChecking.value = false
        }
    }
}
