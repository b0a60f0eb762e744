package eu.velrerio.apl.common.compose

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows a screen's snackbars one at a time. An action snackbar ([action]) replaces whatever is
 * shown; the short "copied" notice ([copied]) only starts while no action is active.
 */
class SnackbarPresenter(
    val hostState: SnackbarHostState,
    val scope: CoroutineScope,
) {
    var action: Job? = null

    var copied: Job? = null

    /**
     * Cancels the shown snackbar and its job, then runs [block] on [hostState] (the host it shows
     * the new one on, unless it names another).
     */
    fun showAction(block: suspend SnackbarHostState.() -> Unit) {
        action?.cancel(null)
        copied?.cancel(null)
        hostState.currentSnackbarData?.dismiss()
        action = scope.launch { hostState.block() }
    }
}
