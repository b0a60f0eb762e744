/*
 * Shows a SnackbarHost bound to the given host state, which displays whatever snackbar is shown
 * through that state; every variant value makes the same call.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class SearchScreenLambda53(
    private val snackbarHostState: SnackbarHostState,
    private val variant: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (variant) {
            0 -> SnackbarHost(snackbarHostState)
            1 -> SnackbarHost(snackbarHostState)
            else -> SnackbarHost(snackbarHostState)
        }
    }
}
