/*
 * Holds suspend helpers that receive their owning repository, view model or Compose state as
 * parameters instead of reading it from a class. The server calls pass a bearer token built from
 * the given token to the matching endpoint API method. The repository wrappers run those calls
 * inside ServerEndpoint.call, and search also runs through the request coordinator's SEARCH
 * bucket. The UI helpers read and update the caller's flows, locks and Compose state, often
 * checking again after a suspension that the selection or draft they started with is still
 * current.
 */
package eu.velrerio.apl.server.api

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.lookUpAirportDetails
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.request.Bucket
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.main.ui.MainActivityVM
import eu.velrerio.apl.map.core.AircraftShapesRepo
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.SheetRequests
import eu.velrerio.apl.search.core.SearchInput
import eu.velrerio.apl.search.ui.SearchTarget
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionEvents.WatchAdded
import eu.velrerio.apl.search.ui.actions.SearchActionEvents.WatchLimitReached
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.watch.core.AircraftQuickWatch.Result
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean

internal object ServerEndpointCall {

    // Server API calls, each run inside ServerEndpoint.call

    suspend fun ar(endpoint: ServerEndpoint, token: String, request: ArRequest) =
        endpoint.api.ar(ServerEndpoint.bearer(token), request)

    suspend fun airportFlights(endpoint: ServerEndpoint, token: String, request: AirportFlightsRequest) =
        endpoint.api.airportFlights(ServerEndpoint.bearer(token), request)

    suspend fun checkWatches(endpoint: ServerEndpoint, token: String, request: WatchBatchRequest) =
        endpoint.api.checkWatches(ServerEndpoint.bearer(token), request)

    /**
     * Unlike the other calls, this one checks the response itself through successOrThrow and then
     * returns only the HTTP status code, not the body.
     */
    suspend fun deleteInstallation(endpoint: ServerEndpoint, token: String): Int {
        val response = endpoint.api.deleteInstallation(ServerEndpoint.bearer(token))
        endpoint.successOrThrow(response)
        return response.code()
    }

    suspend fun historyAircraft(endpoint: ServerEndpoint, token: String, request: HistoryAircraftRequest) =
        endpoint.api.historyAircraft(ServerEndpoint.bearer(token), request)

    suspend fun map(endpoint: ServerEndpoint, token: String, request: MapRequest) =
        endpoint.api.map(ServerEndpoint.bearer(token), request)

    /**
     * Uses ipv4Api rather than api. The three connection failures caught here are rethrown as
     * Ipv4UnreachableException with the original as the cause, so callers need to handle only one
     * type. Any other exception passes through unchanged.
     */
    suspend fun registerFeeder(endpoint: ServerEndpoint, token: String, feederId: String) = try {
        endpoint.ipv4Api.registerFeeder(ServerEndpoint.bearer(token), RegisterFeederRequest(feederId))
    } catch (e: NoIpv4AddressException) {
        throw Ipv4UnreachableException(e)
    } catch (e: ConnectException) {
        throw Ipv4UnreachableException(e)
    } catch (e: NoRouteToHostException) {
        throw Ipv4UnreachableException(e)
    }

    suspend fun route(endpoint: ServerEndpoint, token: String, request: RouteLookupRequest) =
        endpoint.api.route(ServerEndpoint.bearer(token), request)

    suspend fun search(endpoint: ServerEndpoint, token: String, request: SearchBatchRequest) =
        endpoint.api.search(ServerEndpoint.bearer(token), request)

    // Repository side

    suspend fun historyViaRepo(repo: AircraftRepo, request: HistoryAircraftRequest, token: String) =
        repo.endpoint.let { endpoint -> endpoint.call { historyAircraft(endpoint, token, request) } }

    /**
     * The request takes latitude, longitude and radius in nautical miles from the query, in that
     * order, and is sent through endpoint.call like history.
     */
    suspend fun arViaRepo(repo: AircraftRepo, query: AircraftRepo.ViewingQuery.Ar, token: String) =
        repo.endpoint.let { endpoint ->
            val request = ArRequest(query.latitude, query.longitude, query.radiusNm)
            endpoint.call { ar(endpoint, token, request) }
        }

    /**
     * Only search goes through the coordinator, under Bucket.SEARCH. History and AR calls skip it
     * and go straight to endpoint.call.
     */
    suspend fun searchViaRepo(repo: AircraftRepo, request: SearchBatchRequest, token: String) =
        repo.requestCoordinator.execute(Bucket.SEARCH) {
            repo.endpoint.call { search(repo.endpoint, token, request) }
        }

    /**
     * Checking hasReceivers first means the log string is never built when nobody listens. The
     * block returns whatever deleteOlderThan returns.
     */
    suspend fun evict(database: AircraftDatabase, now: Instant, olderThan: Duration) = run {
        if (Logging.hasReceivers) {
            Logging.logInternal(Logging.Priority.VERBOSE, AircraftDatabase.TAG, "evict(olderThan=$olderThan)")
        }
        // For example, with now at epoch millisecond 1_000_000 and olderThan of 60 seconds, the
        // cutoff is 940_000.
        val cutoff = now.minus(olderThan).toEpochMilli()
        database.database.aircraft().deleteOlderThan(cutoff)
    }

    suspend fun removeOperation(store: OperationStore, bucket: String, key: String) {
        store.dao.delete(bucket, key)
    }

    // Returns the in-flight count as it was before the decrement
    suspend fun releaseSlot(coordinator: RequestCoordinator): Int = coordinator.stateLock.withLock {
        // A postfix decrement yields the old value, so an inFlight of 3 returns 3 and leaves 2.
        // Holding stateLock keeps concurrent releases from losing a decrement.
        coordinator.inFlight--
    }

    /**
     * The flow is cold, so each collection runs checkForUpdate again and emits exactly one result.
     */
    fun updateCheckFlow(vm: MainActivityVM) = flow {
        emit(vm.updateChecker.checkForUpdate())
    }

    fun updateCheckFlow(checker: UpdateChecker) = flow {
        emit(checker.checkForUpdate())
    }

    suspend fun forwardRefreshRequests(
        repo: OverlayRepo,
        pendingRefresh: AtomicBoolean,
        refreshSignal: Channel<Unit>,
    ) {
        // The flag is set before the signal is sent, so a receiver woken by the signal sees it.
        // trySend never suspends. If the channel cannot take the element the signal is dropped,
        // but the flag stays set.
        repo.refreshRequests.collect {
            pendingRefresh.set(true)
            refreshSignal.trySend(Unit)
        }
    }

    /**
     * Each collection calls shapes() again and emits its single result.
     */
    fun shapesFlow(repo: AircraftShapesRepo) = flow {
        emit(repo.shapes())
    }

    // Map UI

    // Keeps the indicator visible while interacting and hides it a second after
    suspend fun autoHideIndicator(
        listState: LazyListState,
        interacting: MutableState<Boolean>,
        indicatorVisible: MutableState<Boolean>,
    ) {
        // Any interaction or scroll keeps the indicator on and returns at once without waiting.
        if (interacting.value || listState.isScrollInProgress) {
            indicatorVisible.value = true
            return
        }
        // Nothing to hide, so the one-second wait is skipped.
        if (!indicatorVisible.value) return
        // If this coroutine is cancelled during the delay, the indicator stays visible.
        delay(1000L)
        indicatorVisible.value = false
    }

    suspend fun resetSheetScroll(
        sheetRequests: SheetRequests,
        listState: LazyListState,
        airportState: State<AirportTarget?>,
    ) {
        val airport = airportState.value
        val pending = sheetRequests.pending
        // All three values must be present. The cast yields null for any selection that is not an
        // airport, and in that case the list still scrolls to the top.
        if (pending != null && airport != null && pending.listPosition != null) {
            val selected = pending.selection as? NativeMapViewModel.Selected.Airport
            // A pending request for this airport restores its own list position
            if (selected?.target == airport) return
        }
        listState.scrollToItem(0)
    }

    suspend fun showLocationNotAllowed(
        snackbarHostState: SnackbarHostState,
        context: Context,
        vm: NativeMapViewModel,
    ) {
        // Suspends until the snackbar is dismissed or its action is tapped. Only the action leads
        // to the upgrade screen.
        val result = snackbarHostState.showSnackbar(
            message = context.getString(R.string.watch_location_not_allowed_msg),
            actionLabel = context.getString(R.string.common_upgrade_action),
            duration = SnackbarDuration.Long,
        )
        if (result == SnackbarResult.ActionPerformed) {
            vm.goUpgrade()
        }
    }

    /**
     * snapshotFlow re-evaluates whenever the selection or the sheet visibility changes. first
     * returns at the first true, which happens at once if the condition already holds.
     */
    suspend fun awaitAircraftSheet(
        selected: NativeMapViewModel.Selected.Aircraft,
        sheetState: SheetState,
        selection: State<*>,
    ) = snapshotFlow { selection.value != selected || !sheetState.isVisible }.first { it }

    suspend fun deleteAreaWatch(vm: NativeMapViewModel, watchId: String, draft: NativeMapViewModel.AreaDraft) {
        // The id is captured first so the checks below still match this draft after the delete
        // suspends.
        val draftId = draft.id
        try {
            vm.watchRepo.delete(watchId)
            // A newer draft may have replaced this one during the delete, and that draft must not
            // be dropped.
            if (vm._areaDraft.value?.id == draftId) {
                vm.dropAreaDraft()
            }
        } finally {
            // Runs even when delete throws, so isDeleting is cleared. It touches only the same
            // draft and leaves any other draft unchanged.
            vm._areaDraft.update { current ->
                if (current != null && current.id == draftId) current.copy(isDeleting = false) else current
            }
        }
    }

    suspend fun loadAirportSheet(
        partial: AirportTarget.Partial,
        vm: NativeMapViewModel,
        selected: NativeMapViewModel.Selected.Airport,
    ) {
        val details = lookUpAirportDetails(partial, vm.airportRepo)
        // Only apply if the selection did not change while looking up
        vm._airportSheet.update { current -> if (vm.selection.value === selected) details else current }
        // Flights are synced even when the details were discarded.
        vm.airportSheetFlights.sync()
    }

    // Search UI

    suspend fun clearSearch(vm: SearchViewModel) {
        vm.nearbyAwaitsPermission.set(false)
        // Holding inputLock makes the reset of results and the fresh SearchInput a single step
        // that no other input update can interleave.
        vm.inputLock.withLock {
            vm.resetResults()
            vm.updateInputLocked { SearchInput() }
        }
    }

    suspend fun restoreSearch(vm: SearchViewModel) {
        val pending = vm.searchRequests.pending
        // compareAndSet claims the request so it is handled once. If another caller clears it
        // first, the result is null and the saved input path runs instead. A claimed value that is
        // not a SearchTarget is cleared but ignored.
        val target = pending.value
            ?.takeIf { pending.compareAndSet(it, null) }
            ?.value as? SearchTarget
        if (target != null) {
            vm.searchFor(target)
        } else {
            vm.inputLock.withLock {
                // Saved input is restored only when no input exists, so current input is never
                // overwritten.
                if (vm.currentInput.value == null) {
                    vm.currentInput.value = vm.settings.lastInput.flow.first()
                }
            }
        }
        // Every later request is claimed the same way, so a request already taken above is not
        // searched twice.
        pending.collect { request ->
            if (request != null && pending.compareAndSet(request, null)) {
                (request.value as? SearchTarget)?.let { vm.searchFor(it) }
            }
        }
    }

    suspend fun retryAirports(vm: SearchViewModel) {
        vm.inputLock.withLock {
            val request = vm.airports.value ?: return@withLock
            val generation = request.generation
            // Only a retryable failure from the latest generation is retried, reusing the same
            // generation. Older requests and a null airports value do nothing.
            if (request.status.retryable && generation == vm.latestGeneration.get()) {
                vm.requestAirports(request.terms, request.cutoff, generation)
            }
        }
    }

    // Emits once now and once more when the live position goes stale
    fun livePositionTicks(aircraft: Aircraft?, vm: SearchActionViewModel) = flow {
        emit(Unit)
        // A null aircraft or position ends the flow after the first tick.
        val expiresAt = aircraft?.positionSeenAt?.plus(SearchViewModel.LIVE_POSITION_WITHIN) ?: return@flow
        val remaining = Duration.between(vm.serverClock.now(), expiresAt)
        if (remaining.isNegative) return@flow
        // The extra millisecond puts the second tick just past expiry. For example, 1500 ms
        // remaining per serverClock gives a 1501 ms delay. A zero remaining still waits 1 ms,
        // while a negative one means the position is already stale.
        delay(remaining.toMillis() + 1L)
        emit(Unit)
    }

    suspend fun onWatchAction(vm: SearchActionViewModel) {
        val hex = vm.aircraftHex
        if (Logging.hasReceivers) {
            Logging.logInternal(Logging.Priority.DEBUG, vm.tag, "onWatchAction($hex)")
        }
        when (val result = vm.quickWatch.toggle(hex)) {
            is Result.Added -> {
                // The aircraft is used only if its hex matches, ignoring case, so no label comes
                // from a different aircraft. The label falls back from registration to the trimmed
                // callsign to the watch's hex code. A callsign of "  ABC12 " becomes "ABC12", and
                // a blank callsign falls through to the hex code.
                val aircraft = vm.aircraft.firstOrNull()?.takeIf { it.hex.equals(hex, ignoreCase = true) }
                val label = aircraft?.registration
                    ?: aircraft?.callsign?.trim()?.takeIf { it.isNotEmpty() }
                    ?: result.watch.specific.hexCode
                vm.events.emit(WatchAdded(result.watch.base.id, label))
            }

            is Result.Open -> vm.navTo(DestinationWatchDetails(result.watchId), null, false)
            // A repeated toggle emits no event.
            Result.Repeated -> Unit
            is Result.LimitReached -> vm.events.emit(WatchLimitReached(result.error))
        }
    }
}
