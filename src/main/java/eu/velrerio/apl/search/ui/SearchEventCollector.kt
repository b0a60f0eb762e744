/*
 * Turns each SearchEvents value into a UI effect: a coarse-location permission request through the
 * activity-result launcher, or a localized Snackbar on the shared SnackbarHostState. Since
 * showSnackbar suspends until dismissed, those events are handled one after another in the
 * collecting coroutine, while watch outcomes run in a job launched in scope and tracked through
 * watchSnackbar.
 */
package eu.velrerio.apl.search.ui

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import eu.velrerio.apl.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * watchSnackbar is a holder shared with the caller, so the running watch job outlives a single
 * emit call.
 */
class SearchEventCollector(
    private val locationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val watchSnackbar: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val vm: SearchViewModel,
) : FlowCollector<SearchEvents> {
    override suspend fun emit(value: SearchEvents) {
        when (value) {
            SearchEvents.RequestLocationPermission ->
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            SearchEvents.LocationUnavailable ->
                snackbarHostState.showSnackbar(context.getString(R.string.search_nearby_location_unavailable))
            SearchEvents.PlaceSearchUnavailable ->
                snackbarHostState.showSnackbar(context.getString(R.string.search_nearby_geocoder_unavailable))
            is SearchEvents.PlaceNotFound ->
                snackbarHostState.showSnackbar(
                    context.getString(R.string.search_nearby_place_not_found, value.place),
                )
            is SearchEvents.WatchOutcome -> {
                // Shown in its own job instead of on the collector; a newer outcome
                // cancels the Snackbar job that is still running.
                watchSnackbar.element?.cancel()
                // The new job is stored before emit returns, so the next outcome always finds it
                // to cancel.
                watchSnackbar.element = scope.launch { value.showOn(context, snackbarHostState, vm) }
            }
        }
    }
}
