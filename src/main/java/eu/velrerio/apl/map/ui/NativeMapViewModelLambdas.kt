/*
 * Holds stateless helpers that turn their arguments into map UI values: which area edit key to
 * keep, whether to show the feeder upsell, which status slot to show, how often to refresh
 * overlays, which watch zones to draw and which maintenance notice to keep. It also logs flow
 * completion and failures. The Pair-returning methods only bundle their two inputs together.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncScheduler
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.BackgroundSyncLevel
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.ui.navigation.StatusSlotState
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapLabelText
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.server.api.OverlayCatalogResponse
import eu.velrerio.apl.server.status.PlannedMaintenance
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.types.LocationWatch
import kotlin.coroutines.cancellation.CancellationException

class NativeMapViewModelLambdas {

    /**
     * Only LocationWatch entries are checked. The key is dropped, returning null, when the watch
     * with key.watchId rebuilds into an Original equal to key.original (same circle and altitude
     * bounds). It is kept when that watch is missing or differs. A null key gives null.
     */
    fun editKeyIfChanged(key: NativeMapViewModel.EditKey?, watches: List<*>): NativeMapViewModel.EditKey? {
        key ?: return null
        val watch = watches.filterIsInstance<LocationWatch>().firstOrNull { it.base.id == key.watchId }
        if (watch != null &&
            NativeMapViewModel.AreaDraft.Original(
                AreaCircle(watch.latitude, watch.longitude, watch.radiusInMeters),
                watch.base.minAltitudeFt,
                watch.base.maxAltitudeFt,
            ).equals(key.original)
        ) {
            return null
        }
        return key
    }

    fun showFeederUpsell(feederState: FeederLinkRepo.FeederLinkState, upgrade: UpgradeRepo.Info): Boolean {
        // Returns true only for the Unlinked link state with a non-pro upgrade. Any other link
        // state, or a pro user, gives false.
        if (feederState !is FeederLinkRepo.FeederLinkState.Unlinked || upgrade.isPro) return false
        return true
    }

    fun logOnCompletion(
        loggingTag: String?,
        error: Throwable?,
    ) {
        // The CancellationException branch must come before the non-null check, because a
        // cancellation is also a non-null error and would otherwise be logged as an error. A null
        // loggingTag skips logging in every branch.
        when {
            error is CancellationException -> loggingTag?.let { log(it, VERBOSE) { "internal onCompletion() due to cancellation" } }
            error != null -> loggingTag?.let { log(it, VERBOSE) { "internal onCompletion() due to error: ${error.asLog()}" } }
            else -> loggingTag?.let { log(it, VERBOSE) { "internal onCompletion()" } }
        }
    }

    fun logOnCompletionMessage(tag: String, self: () -> Any?) {
        log(tag, VERBOSE) { "${self()}.onCompletion()" }
    }

    fun accessProjectionWith(projection: FeederMonitorSyncScheduler.AccessProjection, feeders: List<*>) = Pair(projection, feeders)

    /**
     * A planned maintenance notice is shown only while the status is Ok. Any maintenance,
     * incident, server problem or unreachable status takes the slot instead.
     */
    fun statusSlotState(status: ServerStatus, planned: PlannedMaintenance?): StatusSlotState = when (status) {
        is ServerStatus.Maintenance -> StatusSlotState.Maintenance(status.until)
        is ServerStatus.Incident -> StatusSlotState.Incident(status.until)
        ServerStatus.ServerProblem -> StatusSlotState.ServerProblem
        ServerStatus.Unreachable -> StatusSlotState.Unreachable
        ServerStatus.Ok -> if (planned != null) StatusSlotState.Planned(planned) else StatusSlotState.Hidden
    }

    fun upgradeSyncPair(upgrade: UpgradeRepo.Info, level: BackgroundSyncLevel) = Pair(upgrade, level)

    // Shortest refresh interval among the active overlays, at least one second.
    fun overlayRefreshIntervalMillis(activeIds: Set<String>, catalog: OverlayCatalogResponse?): Long? {
        // With active ids {a, b}, where a refreshes every 30 s and b every 0 s, the minimum is 0,
        // which is raised to 1 and gives 1000 ms. A null catalog or no matching overlay returns
        // null.
        val seconds = catalog?.overlays?.filter { it.id in activeIds }?.minOfOrNull { it.refreshSeconds }
        return seconds?.let { it.coerceAtLeast(1).toLong() * 1000L }
    }

    fun framePair(frame: MapAircraftProvider.Frame, labelText: MapLabelText) = Pair(frame, labelText)

    /**
     * The live aircraft wins when present, and the selected one is the fallback. The label always
     * comes from the live pair, even when the aircraft comes from the selected pair.
     */
    fun resolveAircraftPair(selectedAircraft: Pair<Aircraft?, MapLabelText>, liveAircraft: Pair<Aircraft?, MapLabelText>) = Pair(
        liveAircraft.first ?: selectedAircraft.first,
        liveAircraft.second,
    )

    fun logShapesUnavailable(viewModel: NativeMapViewModel, throwable: Throwable) {
        log(viewModel.tag, WARN) { "Aircraft shapes unavailable: ${throwable.asLog()}" }
    }

    fun viewingStatePair(viewing: AircraftRepo.MapViewingState, status: ServerStatus) = Pair(viewing, status)

    /**
     * Every LocationWatch except the one whose id equals excludedLocationId becomes a zone
     * carrying its own circle. Other list entries are ignored.
     */
    internal fun watchZonesExcluding(watches: List<*>, excludedLocationId: String) = watches
        .filterIsInstance<LocationWatch>()
        .filter { it.base.id != excludedLocationId }
        .map { WatchZone(watchId = it.base.id, area = AreaCircle(it.latitude, it.longitude, it.radiusInMeters)) }

    fun logStateFlowFailed(viewModel: SearchViewModel, throwable: Throwable) {
        log(viewModel.tag, ERROR) { "State flow failed: ${throwable.message}" }
    }

    /**
     * A notice whose id equals dismissedId is suppressed, so a dismissed notice stays hidden while
     * that id is passed in.
     */
    fun maintenanceExcluding(maintenance: PlannedMaintenance?, dismissedId: String): PlannedMaintenance? {
        maintenance ?: return null
        if (maintenance.id == dismissedId) return null
        return maintenance
    }

    fun entityLevelPair(entity: WatchServerStateEntity, level: Long?) = Pair(entity, level)
}
