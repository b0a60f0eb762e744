/*
 * Drives a screen that deletes this installation's data. It merges a local running flag, the last
 * deletion result and the deletion service's own state into one UI state. A compare-and-set flag
 * keeps delete() runs from overlapping, and each result is kept so the screen shows it until the
 * next run ends. On creation, a wipe the service still reports as pending is resumed
 * automatically.
 */
package eu.velrerio.apl.main.ui.settings.deletion

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import eu.velrerio.apl.common.EmailTool
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.server.deletion.DeletionResult
import eu.velrerio.apl.server.deletion.DeletionState
import eu.velrerio.apl.server.deletion.InstallationDeletion
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DeleteDataViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    @ApplicationContext private val application: Context,
    installationDeletion: InstallationDeletion,
    private val emailTool: EmailTool,
    private val subscriptionBilling: SubscriptionBillingFoss,
    @Suppress("UNUSED_PARAMETER") webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "DeleteData", "VM")) {

    private val deletion = installationDeletion

    private val isRunning = MutableStateFlow(false)
    private val lastResult = MutableStateFlow<DeletionResult?>(null)

    /**
     * Branch order sets priority: an active run wins, then the last result, and the service's
     * pending state counts only when no result exists; for example, retryAfterSeconds = 30 yields
     * NotConfirmed(tryLater = true). The flow holds null until its first combination.
     */
    val state: StateFlow<State?> = combine(isRunning, lastResult, deletion.state) { running, result, pending ->
        when {
            running -> State.Running
            result == DeletionResult.Deleted -> State.Running
            result is DeletionResult.WipeFailed -> State.WipeFailed
            result is DeletionResult.Refused -> State.Refused(result.installationId)
            result == DeletionResult.UpdateRequired -> State.UpdateRequired
            result is DeletionResult.NotConfirmed -> State.NotConfirmed(tryLater = result.retryAfterSeconds != null)
            result != null -> throw NoWhenBranchMatchedException()
            pending == DeletionState.REQUEST_PENDING -> State.Unfinished
            pending == DeletionState.WIPE_PENDING -> State.Running
            else -> State.Idle
        }
    }.stateIn(vmScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Holds false until billing state arrives; like state, its upstream stops 5 seconds after the
     * last subscriber leaves.
     */
    val subscriptionSupported: StateFlow<Boolean> = subscriptionBilling.state
        .map { it.supported }
        .stateIn(vmScope, SharingStarted.WhileSubscribed(5000), false)

    init {
        launch {
            // first() reads the service state once at startup, and delete() itself rejects a
            // second concurrent run.
            if (deletion.state.first() == DeletionState.WIPE_PENDING) {
                log(tag, INFO) { "The server already confirmed a deletion, finishing it" }
                delete()
            }
        }
    }

    sealed interface State {
        data object Idle : State
        data object Running : State
        data object Unfinished : State
        data object UpdateRequired : State
        data object WipeFailed : State
        data class NotConfirmed(val tryLater: Boolean) : State
        data class Refused(val installationId: String?) : State
    }

    fun delete() {
        // The check and the set happen as one atomic step, so two quick taps start only one
        // deletion.
        val started = isRunning.compareAndSet(false, true)
        if (!started) {
            log(tag, WARN) { "delete(): already running" }
            return
        }
        launch {
            try {
                val result = deletion.delete()
                log(tag, INFO) { "delete(): $result" }
                lastResult.value = result
            } finally {
                isRunning.value = false
            }
        }
    }

    /**
     * Returns the launched job and leaves lastResult untouched.
     */
    fun cancelPending() = launch {
        log(tag, DEBUG) { "cancelPending()" }
        deletion.cancelPending()
    }
}
