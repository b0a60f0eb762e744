package eu.velrerio.apl.server.session

import androidx.compose.runtime.MutableState
import androidx.room.withTransaction
import eu.velrerio.apl.common.SponsorHelper
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo.FeederLinkState.Linked
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.mapViewing
import eu.velrerio.apl.main.ui.DestinationMain
import eu.velrerio.apl.main.ui.MainActivityVM
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyViewModel
import eu.velrerio.apl.main.ui.settings.DestinationDeleteData
import eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel
import eu.velrerio.apl.main.ui.update.AppUpdateViewModel
import eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.ui.RAIL_INTRO_DURATION
import eu.velrerio.apl.search.ui.DestinationSearch
import eu.velrerio.apl.server.ServerSessionInit
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.AppCompatibilityCheck
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.deletion.InstallationDeletion
import eu.velrerio.apl.server.status.ServerStatusTracker
import eu.velrerio.apl.upgrade.ui.FeederRegisterEvents.FeedersFound
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel.Detection
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.time.Duration

/** Publishes the stored session state once. */
internal suspend fun SessionManager.publishStoredTstate() {
    publishStoredState()
}

/** If a deletion was left unfinished, opens it. */
internal suspend fun MainActivityVM.checkDeletionLeftover() {
    val leftover = installationDeletion.takeLaunchPrompt() ?: return
    log(MainActivityVM.TAG, INFO) { "onTabsShown(): deletion left unfinished ($leftover), opening it" }
    navTo(DestinationDeleteData.INSTANCE, null, false)
}

/** Marks onboarding as finished, then navigates to Main. */
internal suspend fun PrivacyViewModel.finishOnboardingNavigation() {
    // The flag is stored before navigating, so it is already set when Main opens.
    generalSettings.isOnboardingFinished.value(true)
    val main = DestinationMain
    navTo(main, main, true)
}

internal suspend fun SettingsIndexViewModel.goSponsor() {
    log(tag, DEBUG) { "goSponsor()" }
    if (!sponsorHelper.isAvailable) {
        log(SponsorHelper.TAG, WARN) { "openSponsorPage(): Not available in this build, refusing" }
    } else {
        sponsorHelper.webpageTool.open(url = "https://github.com/sponsors/sample-maker")
    }
}

internal suspend fun AppUpdateViewModel.checkAgain() {
    log(tag, DEBUG) { "checkAgain()" }
    compatibilityCheck.check(force = true)
}

internal suspend fun UpdateRequiredViewModel.checkAgain() {
    log(tag, DEBUG) { "checkAgain()" }
    compatibilityCheck.check(force = true)
}

/**
 * Feeds the map's viewport, selection, pinned set and filter into [AircraftRepo] and applies
 * the resulting updates.
 */
internal suspend fun MapAircraftProvider.observeAircraft() {
    // collect suspends for as long as the flow stays active, so this call does not return while
    // the map is observed.
    // The viewport, selection, pinned set and filter reach the repo combined as the provider's queries.
    aircraftRepo.mapViewing(queries) { null }.collect(::applyUpdates)
}

/** Receives one element from the channel. */
internal suspend fun Channel<*>.receiveOnce(): Any? = receive()

/** Collapses the rail again once its intro has played. */
internal suspend fun MutableState<Boolean>.hideRailAfterIntro() {
    // If the rail is already hidden, nothing is delayed or changed.
    if (!value) return
    delay(RAIL_INTRO_DURATION)
    this@hideRailAfterIntro.value = false
}

internal suspend fun AppCompatibility.loadCompatibility() {
    load()
}

/** Returns the current deletion state. */
internal suspend fun InstallationDeletion.awaitDeletionState(): Any? =
    stateStore.state.first()

internal suspend fun ServerStatusTracker.awaitStatusDeadline() {
    awaitDeadline()
}

internal suspend fun FeederRegisterViewModel.detectFeeders() {
    // tryLock does not wait: a second call while one is running returns at once instead of
    // queueing.
    if (!operation.tryLock()) {
        log(tag, WARN) { "detect(): another operation is running" }
        return
    }
    log(tag, DEBUG) { "detect()" }
    _state.update { it.withoutAttemptOutcome().copy(isDetecting = true) }
    try {
        val result = feederDiscovery.scan()
        // Deduplicates UUIDs while keeping first-seen order, because toMutableSet() builds a
        // LinkedHashSet; for example [a, b, a] becomes [a, b].
        val detected = result.feeders.map { it.uuid.toString() }.toMutableSet().toList()
        _state.update {
            it.copy(
                detection = Detection(host = result.host, feeders = detected),
                // keep the current pick if it is still detected or manually entered,
                // otherwise preselect a single detection
                selected = it.selected
                    ?.takeIf { picked -> picked in detected || picked in it.manual }
                    ?: detected.singleOrNull(),
                detectFailed = false,
            )
        }
        // announce only when something was found and no feeder is linked yet
        if (detected.isNotEmpty() && feederLinkRepo.state.value !is Linked) {
            events.send(FeedersFound(count = detected.size, host = result.host))
        }
    } catch (e: Exception) {
        log(tag, WARN) { "Detection failed: ${e.asLog()}" }
        // Only the flag is set on failure, so the previous detection and selection stay as they
        // were.
        _state.update { it.copy(detectFailed = true) }
    } finally {
        // Runs on success and failure alike, so isDetecting is cleared and the lock released even
        // if scan() throws.
        _state.update { it.copy(isDetecting = false) }
        operation.unlock(null)
    }
}

/** Clears the server-derived state. */
internal suspend fun WatchDatabase.wipeServerState() {
    log(WatchDatabase.TAG, DEBUG) { "wipeServerState()" }
    // Inside a Room transaction, a failure part way through deleteAll rolls back its changes.
    database.withTransaction { server.deleteAllServerData() }
}

/** Follows changes of server access. */
internal suspend fun WatchListSyncScheduler.syncOnAccessChange() {
    // onAccessChanged runs for the first value and then only when access switches between Active
    // and not Active; changes among non-Active states are dropped.
    accessRepo.state
        .map { it?.offersWatchList == true }
        .distinctUntilChanged()
        .collect { hasAccess -> onAccessChanged(hasAccess) }
}

internal suspend fun WatchDetailsViewModel.showInSearch() {
    log(tag, DEBUG) { "showInSearch()" }
    // Takes only the current status; later changes do not affect this navigation.
    val s = status.first()

    // location watches have no search
    val watchQuery = when (s) {
        is AircraftWatch.Status -> DestinationSearch(hex = listOf(s.hex))
        is SquawkWatch.Status -> DestinationSearch(squawk = listOf(s.squawk))
        is FlightWatch.Status -> DestinationSearch(fpl = listOf(s.callsign))
        is LocationWatch.Status -> return
    }
    navTo(watchQuery, null, false)
}

/** Collects the flow, ignoring its values. */
internal suspend fun Flow<*>.collectIgnoring() = collect()
