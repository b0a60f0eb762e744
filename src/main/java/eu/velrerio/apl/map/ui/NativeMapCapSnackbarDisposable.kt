/*
 * Cancels the snackbar Job held in capSnackbar when the effect is disposed, but only if capShown
 * was true when this result was created.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class NativeMapCapSnackbarDisposable(
    private val capSnackbar: MutableState<Job?>,
    private val capShown: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        if (capShown) {
            val value = capSnackbar.value
            // A null value means no job is pending; after cancelling, the state still holds the
            // cancelled Job because value is not reset.
            if (value != null) {
                value.cancel(null)
            }
        }
    }
}
