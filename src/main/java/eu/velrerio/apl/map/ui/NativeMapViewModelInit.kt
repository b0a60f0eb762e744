/*
 * Holds suspend helpers that act on a NativeMapViewModel and several other screen objects. They
 * claim map requests and position the camera, call the server, read stored pending operations and
 * finish airport flight loads. They also start or stop the debug log recorder and route watch
 * checks to a destination. The main path is run: it claims any waiting map request once and
 * applies it to the initial camera, then keeps collecting the pending flow and passes each later
 * claimed request to handleMapRequest. A request is claimed by swapping it to null with
 * compareAndSet, so only the collector that wins the swap applies it.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import androidx.compose.material3.SnackbarHostState
import eu.velrerio.apl.airport.core.AirportFlightsOperation
import eu.velrerio.apl.airport.ui.flights.AirportFlightsController
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.BuildWrap
import eu.velrerio.apl.common.datastore.value
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.recorder.core.Recorder
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivity
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.ui.MainActivityVM
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.server.api.FeederMonitorUpsertRequest
import eu.velrerio.apl.server.api.SearchBatchRequest
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.WatchBatchRequest
import eu.velrerio.apl.watch.core.getStatus
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import eu.velrerio.apl.watch.ui.showWatchLimitReached
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import java.io.File
import java.time.Instant

internal class NativeMapViewModelInit(
    private val model: NativeMapViewModel,
) {

    /**
     * Collecting a state flow never completes, so run only ends when its coroutine is cancelled.
     */
    suspend fun run() {
        // Take over a pending map request, if one is still unclaimed.
        val pending = model.mapRequests.pending
        val request = pending.value
        // The request is used only if it is still the same object at the moment it is swapped to
        // null. If another collector cleared it first, options stays null and startup behaves as
        // if no request existed.
        val options = request
            ?.takeIf { pending.compareAndSet(it, null) }
            ?.value as MapOptions?
        val (initialAirport, auditAirports) = model.show(options?.filter, options?.airport)
        // Camera precedence is the request's camera, then the cached camera of the initial
        // airport, then the saved camera (only without a request), then DEFAULT_CAMERA. For
        // example, a request with no camera and no cache entry gets DEFAULT_CAMERA even when a
        // saved camera exists.
        var camera = options?.camera
        if (camera == null) {
            camera = initialAirport?.let { model.cachedCamera(it) }
            if (camera == null) {
                // savedCamera is read even when a request is present, but its result is then
                // discarded.
                val saved = model.savedCamera()
                // The saved camera only applies when no request was handed over.
                camera = (if (options == null) saved else null) ?: NativeMapViewModel.DEFAULT_CAMERA
            }
        }
        // The initial camera is published before the fit and follow steps run.
        model._initialCamera.value = camera
        // Only auto-fit the cached set when the request didn't bring its own camera.
        if (options?.camera == null && auditAirports.isNotEmpty()) {
            model.fitToCached(auditAirports)
        }
        // If asked, follow the selected aircraft.
        if (options != null && options.follow && initialAirport != null) {
            // The replay time and window come from the request and are passed on unchanged.
            model.followSelected(initialAirport, options.replayAt, options.replayWindow)
        }
        // Null emissions are skipped, including the null this code writes after each claim.
        model.mapRequests.pending.collect { next ->
            if (next != null && model.mapRequests.pending.compareAndSet(next, null)) {
                // handleMapRequest suspends inside collect. A state flow hands a slow collector
                // only its latest value, so requests replaced in the meantime are never seen here.
                handleMapRequest(next.value as MapOptions)
            }
        }
    }

    /**
     * Stops any auto replay and turns follow off first. It then applies the request the way run
     * does at startup, but moves the live camera instead of setting the initial one.
     */
    suspend fun handleMapRequest(options: MapOptions) {
        model.autoReplayJob?.cancel()
        model.follow.value = false
        // Unlike in run, show is forced onto the main dispatcher here.
        val (selected, fitTargets) = withContext(model.dispatcherProvider.Main) {
            model.show(options.filter, options.airport)
        }
        // Only non-null when the request asks to follow and show selected something.
        val followTarget = selected?.takeIf { options.follow }
        // A followed aircraft positions the camera itself, so the cached camera is only used otherwise.
        val camera = options.camera
            ?: selected?.takeIf { followTarget == null }?.let { model.cachedCamera(it) }
        if (camera != null) model.moveCamera(camera)
        // Same rule as at startup: fitting happens only when the request brought no camera.
        if (options.camera == null && fitTargets.isNotEmpty()) {
            model.fitToCached(fitTargets)
        }
        if (followTarget != null) {
            model.followSelected(followTarget, options.replayAt, options.replayWindow)
        }
    }

    suspend fun putFeederMonitors(
        endpoint: ServerEndpoint,
        apiKey: String,
        deviceId: String,
        request: FeederMonitorUpsertRequest,
    ) = endpoint.call { upsertFeederMonitors(apiKey, deviceId, request) }

    /**
     * The request is rebuilt from the deviceId argument and body.terms only.
     */
    suspend fun searchAircraft(
        endpoint: ServerEndpoint,
        apiKey: String,
        deviceId: String,
        body: SearchBatchRequest,
    ) = SearchBatchRequest(deviceId, body.terms).let { request ->
        endpoint.call { aircraftBatchSearch(apiKey, request) }
    }

    /**
     * Rebuilt from the deviceId argument and body.watches only, like the search request.
     */
    suspend fun checkAircraftWatches(
        endpoint: ServerEndpoint,
        apiKey: String,
        deviceId: String,
        body: WatchBatchRequest,
    ) = WatchBatchRequest(deviceId, body.watches).let { request ->
        endpoint.call { aircraftWatchBatchCheck(apiKey, request) }
    }

    /**
     * Returns a fetcher that remembers the last non-null query across calls. For example, with
     * initialQuery A: flow null fetches A, flow B fetches B, and flow back to null fetches B
     * again.
     */
    fun <T> viewingResponse(
        viewingQuery: StateFlow<AircraftRepo.ViewingQuery?>,
        initialQuery: AircraftRepo.ViewingQuery?,
        fetch: suspend (String, AircraftRepo.ViewingQuery?) -> T,
    ): suspend (String) -> T {
        // Captured by the returned lambda, so every call of that lambda reads and updates the same
        // variable.
        var lastQuery = initialQuery
        return { apiKey ->
            // Fall back to the last known query while none is active.
            val query = viewingQuery.value ?: lastQuery
            lastQuery = query
            fetch(apiKey, query)
        }
    }

    /**
     * Prunes before reading. Retired kinds are removed regardless of the requested kind; then
     * stale operations and stale receipts of this kind are removed using cutoffs of now minus each
     * window.
     */
    suspend fun pendingOperations(
        store: OperationStore,
        kind: OperationStore.Kind,
        now: Instant,
    ): List<OperationStore.PendingOperation> {
        val dao = store.dao
        dao.deleteKinds(OperationStore.RETIRED_KINDS)
        // The cutoff is in epoch millis. For example, now at 10,000,000 ms with a 3,600,000 ms
        // window passes 6,400,000 to the dao.
        dao.deleteStale(kind.name, now.minus(OperationStore.REPLAY_WINDOW).toEpochMilli())
        dao.deleteStaleReceipts(kind.name, now.minus(OperationStore.RECEIPT_WINDOW).toEpochMilli())
        return dao.getByKind(kind.name).map { entity ->
            val ownerIds = runCatching {
                // Unparseable owner ids become an empty list rather than failing the whole read.
                store.json.decodeFromString(OperationStore.OWNER_IDS, entity.ownerIds)
            }.getOrElse { emptyList() }
            // Revisions are only usable when they line up with the owner ids.
            val ownerRevisions = entity.ownerRevisions
                ?.let { runCatching { store.json.decodeFromString(OperationStore.OWNER_REVISIONS, it) }.getOrNull() }
                ?.takeIf { it.size == ownerIds.size }
            // createdAt is stored as epoch millis. ownerRevisions ends up null when absent,
            // unparseable or of a different length; for example, 3 ids with 2 revisions gives
            // null.
            OperationStore.PendingOperation(
                entity.operationId,
                kind,
                entity.requestJson,
                ownerIds,
                Instant.ofEpochMilli(entity.createdAt),
                entity.resultJson,
                ownerRevisions,
            )
        }
    }

    /**
     * The coroutine's Job identifies this load. The send keeps going only while controller.loadJob
     * is still this job, and the result is applied only if no newer load has taken over.
     */
    suspend fun runLoad(controller: AirportFlightsController, operation: AirportFlightsOperation) {
        // Throws if the calling context has no Job, so this must run inside a launched coroutine.
        val job = currentCoroutineContext().job
        val result = controller.sendSafely(operation, { controller.loadJob === job })
        // The check, the clearing of loadJob, the result handling and the render run as one step
        // under controller.lock.
        synchronized(controller.lock) {
            // A newer load has replaced this one.
            if (controller.loadJob != job) return
            controller.loadJob = null
            controller.onLoadResult(operation, result)
            controller.render()
        }
    }

    /**
     * Performs at most one transition. It starts a recorder when recording is wanted and none
     * runs, and stops it when recording is unwanted and one runs; otherwise it returns state
     * unchanged.
     */
    suspend fun launchRecorder(
        state: RecorderModule.State,
        context: Context,
        debugSettings: DebugSettings,
        triggerFile: File,
    ): RecorderModule.State {
        val current = state.recorder
        if (current == null && state.shouldRecord) {
            // A stored path makes the new recorder write to the same file again.
            val existingPath = debugSettings.recorderPath.flow.first()
            val newLogFile = if (existingPath != null) {
                log(RecorderModule.TAG) { "Continuing existing log: $existingPath" }
                File(existingPath)
            } else {
                val recorderDirectory = File(context.externalCacheDir, "debug/logs")
                // For example, current millis 123456 gives <application id>_logfile_123456.log
                // inside debug/logs.
                val logFile = File(recorderDirectory, "${BuildConfigWrap.APPLICATION_ID}_logfile_${System.currentTimeMillis()}.log")
                log(RecorderModule.TAG) { "Starting new log: ${logFile.path}" }
                // Stored so a later start continues this file until the stop path clears it.
                debugSettings.recorderPath.value(logFile.path)
                logFile
            }

            val newRecorder = Recorder()
            newRecorder.start(newLogFile)

            // The trigger file exists while recording and is deleted in the stop branch.
            if (!triggerFile.exists()) triggerFile.createNewFile()

            val pkgInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Device, app and build details are logged right after the recorder starts.
            log(RecorderModule.TAG, INFO) { "APILEVEL: ${BuildWrap.VERSION.SDK_INT}" }
            log(RecorderModule.TAG, INFO) { "Build.FINGERPRINT: ${Build.FINGERPRINT}" }
            log(RecorderModule.TAG, INFO) { "Build.MANUFACTOR: ${Build.MANUFACTURER}" }
            log(RecorderModule.TAG, INFO) { "Build.BRAND: ${Build.BRAND}" }
            log(RecorderModule.TAG, INFO) { "Build.PRODUCT: ${Build.PRODUCT}" }
            val version = "${pkgInfo.versionName} (${pkgInfo.versionCode})"
            log(RecorderModule.TAG, INFO) { "App: ${context.packageName} - $version " }
            log(RecorderModule.TAG, INFO) { "Build: ${BuildConfigWrap.FLAVOR}-${BuildConfigWrap.BUILD_TYPE}" }
            val locales = Resources.getSystem().configuration.locales
            log(RecorderModule.TAG, INFO) { "App locales: $locales" }

            // Only the recorder changes; the state's path is left as it was.
            return state.copy(recorder = newRecorder)
        }

        if (!state.shouldRecord && current != null) {
            // Kept before stopping so it can be logged, sent to RecorderActivity and stored in the
            // returned state.
            val path = current.path
            log(RecorderModule.TAG) { "Stopping log recorder for: $path" }
            current.stop()
            debugSettings.recorderPath.value(null)

            // A failed delete is logged, and the stop continues.
            if (triggerFile.exists() && !triggerFile.delete()) {
                log(RecorderModule.TAG, ERROR) { "Failed to delete trigger file" }
            }

            // On Android, starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            val intent = Intent(context, RecorderActivity::class.java).apply {
                putExtra("logPath", path.path)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

            // The stopped file's path stays in state after the recorder is cleared.
            return state.copy(recorder = null, path = path)
        }

        return state
    }

    suspend fun collectAddFeederEvents(vm: AddFeederViewModel, onEvent: FlowCollector<Any?>) {
        // Suspends until the events flow ends or the caller is cancelled, handing each event to
        // onEvent.
        vm.events.collect(onEvent)
    }

    /**
     * Picks one outcome in order: a missing watch, a location watch with a hex, tracked aircraft,
     * a held server state, and otherwise only a log line.
     */
    suspend fun checkWatch(vm: MainActivityVM, watchId: String, hex: String?, replayAt: Long?) {
        val watch = vm.watchRepo.getStatus(watchId)
        if (watch == null) {
            log(MainActivityVM.TAG, WARN) { "Watch with id $watchId no longer exists" }
            return
        }
        if (watch is LocationWatch.Status && hex != null) {
            // Focuses the single given aircraft at the given replay time, with the replay window
            // cleared.
            val options = MapOptions.focus(listOf(hex)).copy(replayAt = replayAt, replayWindow = null)
            vm.navTo(DestinationMap(options), null, false)
            return
        }
        if (watch.tracked.isNotEmpty()) {
            // This path focuses every tracked hex and leaves the replayAt argument unused.
            val options = MapOptions.focus(watch.tracked.map { it.hex })
            vm.navTo(DestinationMap(options), null, false)
            return
        }
        val server = watch.server
        if (server != null && server.isHeld) {
            vm.navTo(DestinationWatchDetails(watchId), null, false)
            return
        }
        log(MainActivityVM.TAG) { "No aircraft: $watch" }
    }

    suspend fun showWatchLimit(snackbarHostState: SnackbarHostState, context: Context, event: NativeMapEvents) {
        // Any event other than WatchLimitReached throws here on the cast.
        val error = (event as NativeMapEvents.WatchLimitReached).error
        val upgrade = showWatchLimitReached(snackbarHostState, context, error)
        // The upgrade screen opens only when the snackbar helper returns true.
        if (upgrade) model.goUpgrade()
    }

    // The server calls the blocks above make, on the view model's endpoint's API.

    private suspend fun upsertFeederMonitors(apiKey: String, deviceId: String, request: FeederMonitorUpsertRequest) =
        model.serverEndpoint.api.upsertFeederMonitor(ServerEndpoint.bearer(apiKey), deviceId, request)

    /**
     * Here the device id travels inside the request instead of as a separate argument, as it does
     * for feeder monitors.
     */
    private suspend fun aircraftBatchSearch(apiKey: String, request: SearchBatchRequest) =
        model.serverEndpoint.api.search(ServerEndpoint.bearer(apiKey), request)

    private suspend fun aircraftWatchBatchCheck(apiKey: String, request: WatchBatchRequest) =
        model.serverEndpoint.api.checkWatches(ServerEndpoint.bearer(apiKey), request)
}
