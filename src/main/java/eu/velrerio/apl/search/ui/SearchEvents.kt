package eu.velrerio.apl.search.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade

/** One-shot events of the search screen, for [SearchEventCollector]. */
sealed interface SearchEvents {
    /** A nearby search needs the location permission: ask for it. */
    data object RequestLocationPermission : SearchEvents

    /** No device location for a nearby search. */
    data object LocationUnavailable : SearchEvents

    /** This device cannot look up places. */
    data object PlaceSearchUnavailable : SearchEvents

    /** The [place] of a nearby search was not found. */
    data class PlaceNotFound(val place: String) : SearchEvents

    /** What became of a watch set from the results, as a snackbar [message]. */
    data class WatchOutcome(val message: SearchWatchMessage) : SearchEvents {
        /** Shows [message]; its upgrade action leads to the upgrade screen. */
        suspend fun showOn(context: Context, snackbarHostState: SnackbarHostState, vm: SearchViewModel) {
            val upgrade = message.action == SearchWatchMessage.Action.UPGRADE
            val result = snackbarHostState.showSnackbar(
                message = message.text,
                actionLabel = if (upgrade) context.getString(R.string.common_upgrade_action) else null,
                duration = message.duration,
            )
            if (upgrade && result == SnackbarResult.ActionPerformed) vm.navTo(DestinationUpgrade.INSTANCE)
        }
    }
}
