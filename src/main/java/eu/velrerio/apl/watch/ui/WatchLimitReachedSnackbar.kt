package eu.velrerio.apl.watch.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import eu.velrerio.apl.R
import eu.velrerio.apl.watch.core.WatchLimitReachedException

/**
 * Tells that the watch limit is reached ([error]'s description), with an upgrade action. True when
 * the user took the action.
 */
suspend fun showWatchLimitReached(
    snackbarHostState: SnackbarHostState,
    context: Context,
    error: WatchLimitReachedException,
): Boolean {
    val localized = error.getLocalizedError(context)
    val result = snackbarHostState.showSnackbar(
        message = localized.description.get(context),
        actionLabel = context.getString(R.string.common_upgrade_action),
    )
    return result == SnackbarResult.ActionPerformed
}
