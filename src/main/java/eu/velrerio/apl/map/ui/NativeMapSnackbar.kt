/*
 * Shows one fixed string resource as a snackbar; the text is resolved from the context each time
 * show is called.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHostState

internal class NativeMapSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    @StringRes private val messageRes: Int,
) {
    suspend fun show() {
        snackbarHostState.showSnackbar(context.getString(messageRes))
    }
}
