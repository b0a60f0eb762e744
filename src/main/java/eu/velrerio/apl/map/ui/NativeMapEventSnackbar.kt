/*
 * Maps a native map event to a localized snackbar message. Each show method casts the stored event
 * to one subtype, so callers must call the one matching the event or the cast throws.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import eu.velrerio.apl.R

internal class NativeMapEventSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val event: NativeMapEvents,
) {
    suspend fun showHistoryUnavailable() {
        val reason = (event as NativeMapEvents.HistoryUnavailable).reason
        // The when is exhaustive over the reasons, so adding a reason needs a new message here.
        val message = when (reason) {
            NativeMapEvents.HistoryUnavailable.Reason.NO_ACCESS -> R.string.map_history_no_access
            NativeMapEvents.HistoryUnavailable.Reason.LIMIT_REACHED -> R.string.map_history_limit_reached
            NativeMapEvents.HistoryUnavailable.Reason.UPDATE_REQUIRED -> R.string.map_history_update_required
            NativeMapEvents.HistoryUnavailable.Reason.FAILED -> R.string.map_history_failed
        }
        snackbarHostState.showSnackbar(context.getString(message))
    }

    suspend fun showPinnedTruncated() {
        val truncated = event as NativeMapEvents.PinnedTruncated
        // Requested picks the plural form, then shown and requested fill the format arguments,
        // e.g. 20 shown of 35 requested.
        snackbarHostState.showSnackbar(
            context.resources.getQuantityString(
                R.plurals.map_pinned_truncated,
                truncated.requested,
                truncated.shown,
                truncated.requested,
            ),
        )
    }
}
