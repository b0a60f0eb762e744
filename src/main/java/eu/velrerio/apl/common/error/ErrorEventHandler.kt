/*
 * Collects the view model's error events for as long as this composable stays with the same vm,
 * and shows the latest one as a ComposeErrorDialog until it is dismissed.
 */
package eu.velrerio.apl.common.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import eu.velrerio.apl.common.ca.CaString
import eu.velrerio.apl.common.uix.ViewModel4

/** Shows the errors of [vm] in an error dialog, one at a time. */
@Composable
fun ErrorEventHandler(vm: ViewModel4) {
    val context = LocalContext.current
    // Keyed on vm, so a different view model starts with no dialog; a new error replaces one that
    // is still shown.
    var shown by remember(vm) { mutableStateOf<LocalizedError?>(null) }

    LaunchedEffect(vm) {
        // Errors that describe themselves are used as they are. Any other error gets its class
        // name as label (an IOException reads "IOException") and its message as description, or
        // toString() when it has no message.
        vm.errorEvents.collect { error ->
            shown = (error as? HasLocalizedError)?.getLocalizedError(context)
                ?: LocalizedError(
                    throwable = error,
                    label = CaString { error.javaClass.simpleName },
                    description = CaString { error.localizedMessage ?: error.toString() },
                )
        }
    }

    shown?.let { err -> ComposeErrorDialog(err = err, onDismiss = { shown = null }) }
}
