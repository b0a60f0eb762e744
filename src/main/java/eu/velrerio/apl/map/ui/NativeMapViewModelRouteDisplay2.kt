package eu.velrerio.apl.map.ui

import eu.velrerio.apl.watch.core.history.WatchHourAircraftRepo
import eu.velrerio.apl.watch.core.history.WatchServerIdentity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import okhttp3.logging.findByHex
import java.time.Instant

/**
 * Route display for the selected aircraft, given as (hexId, callsign).
 * Emits null while nothing is selected.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun NativeMapViewModel.routeDisplayOf(
    selection: Flow<Pair<String?, String?>>,
): Flow<RouteDisplay?> = selection.transformLatest { (hex, knownCallsign) ->
    if (hex == null) {
        // A new selection cancels the previous block through transformLatest, so the old route
        // stops updating; null tells the map that nothing is shown.
        emit(null)
        return@transformLatest
    }
    // Without a callsign from the selection, fall back to the one of the known aircraft
    val callsign = knownCallsign ?: aircraftRepo.findByHex(hex)?.callsign
    flightRepo.prefetch(hex, callsign)
    val position = frameSummary
        .map { summary -> summary.aircraft }
        .map { aircraft -> aircraft[hex] }
        .map { it?.location }
        .catch { emit(null) }
    // Emitted once per selection, so all route displays of one selection share this time. Combine
    // also waits for it before its first emission.
    val now = flow { emit(Instant.now()) }
    emitAll(
        combine(flightRepo.getByHex(hex), position, now) { flight, location, at ->
            RouteDisplay(hex, flight, location, at)
        }.distinctUntilChanged()
    )
}

/**
 * Requests the aircraft of one watch hour, but only while the session still belongs to
 * the installation the identity was created for.
 */
internal suspend fun WatchHourAircraftRepo.watchHourAircraft(
    identity: WatchServerIdentity,
    hour: Instant,
    clientId: String,
    installationId: String,
    sessionToken: String,
) = run {
    // Checked before any request, so this identity is never sent with another installation's
    // session.
    if (installationId != identity.installationId) {
        throw WatchHourAircraftRepo.InstallationChangedException(
            "Identity of ${identity.installationId}, the session is now $installationId"
        )
    }
    endpoint.watchHourAircraft(
        sessionToken,
        identity.localId,
        identity.serverWatchId,
        identity.revision,
        hour.toEpochMilli(),
        clientId,
    )
}
