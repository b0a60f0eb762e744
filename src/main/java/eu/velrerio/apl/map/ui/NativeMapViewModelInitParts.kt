package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.resolveAirportLookup
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.core.MapFramesLongCallback
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.NativeMapViewModel.Selected
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

// What the map request handling (NativeMapViewModelInit) asks of the view model: showing a
// request's aircraft or airport, the camera for a selection, fitting to several aircraft and
// following the selected one.

/** Zoom of the camera on a requested aircraft or airport. */
private const val REQUEST_ZOOM = 9.0

/**
 * Shows what a request names: the one aircraft of [filter] becomes the selection, several are
 * pinned and shown alone, the airport [airport] (an ICAO or IATA code) becomes the selection.
 * Returns the selection made (null when none) and the hexes the camera should fit.
 */
internal suspend fun NativeMapViewModel.show(
    filter: MapOptions.Filter?,
    airport: String?,
): Pair<Selected?, List<String>> {
    val hexes = filter?.hexes?.map { it.lowercase() }.orEmpty()
    if (hexes.size > 1) {
        mapAircraftProvider.pinned.value = hexes
        isolate.value = true
    }
    val selected: Selected? = when {
        hexes.size == 1 -> Selected.Aircraft(hexes.single())
        airport != null -> Selected.Airport(airportTarget(airport))
        else -> null
    }
    if (selected != null) setSelection(selected)
    return selected to (if (hexes.size > 1) hexes else emptyList())
}

/** The airport [code] as far as the airport search knows it; a partial reference when it doesn't. */
private suspend fun NativeMapViewModel.airportTarget(code: String): AirportTarget {
    val ref = if (code.length == 3) {
        AirportRef(icao = null, iata = code, name = null, countryName = null, latitude = null, longitude = null)
    } else {
        AirportRef(icao = code, iata = null, name = null, countryName = null, latitude = null, longitude = null)
    }
    val airport = try {
        resolveAirportLookup(ref, airportRepo.search(listOf(code)))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        log(tag, WARN) { "airportTarget($code) failed: ${e.asLog()}" }
        null
    }
    return if (airport != null) AirportTarget.Full(airport) else AirportTarget.Partial(ref)
}

/** A camera on [selected] where its position is known: an airport's, or an aircraft's last known one. */
internal suspend fun NativeMapViewModel.cachedCamera(selected: Selected): MapOptions.Camera? = when (selected) {
    is Selected.Airport -> selected.target.let { target ->
        val lat = target.latitude
        val lon = target.longitude
        if (lat != null && lon != null) MapOptions.Camera(lat, lon, REQUEST_ZOOM) else null
    }
    is Selected.Aircraft -> aircraftRepo.findByHex(selected.hex)?.location?.let {
        MapOptions.Camera(it.latitude, it.longitude, REQUEST_ZOOM)
    }
}

/** Fits the camera to the last known positions of [hexes]; nothing when none is known. */
internal suspend fun NativeMapViewModel.fitToCached(hexes: List<String>) {
    val points = hexes.mapNotNull { aircraftRepo.findByHex(it)?.location }
    when {
        points.isEmpty() -> return
        points.size == 1 -> moveCamera(MapOptions.Camera(points[0].latitude, points[0].longitude, REQUEST_ZOOM))
        else -> events.send(
            NativeMapEvents.FitBounds(
                south = points.minOf { it.latitude },
                west = points.minOf { it.longitude },
                north = points.maxOf { it.latitude },
                east = points.maxOf { it.longitude },
                aroundHistory = null,
            ),
        )
    }
}

/**
 * Follows [selected] when it is an aircraft: live, the camera goes to it once it is answered;
 * with [replayAt] (or the start of [replayWindow]) its history opens at that moment instead
 * ([NativeMapViewModel.autoReplayJob]).
 */
internal fun NativeMapViewModel.followSelected(
    selected: Selected,
    replayAt: Long?,
    replayWindow: MapOptions.ReplayWindow?,
) {
    val hex = (selected as? Selected.Aircraft)?.hex ?: return
    val at = replayAt ?: replayWindow?.from
    if (at == null) {
        follow.value = true
        launch { startFollow(NativeMapViewModel.FOLLOW_ANSWER_WAIT, hex, untilAnswered = true) }
        return
    }
    // The replay opens on the day of [at] with its cursor there, once the access is known to offer
    // history; until the history load starts, a user's own history request cancels it.
    val seek = MapFramesLongCallback(3, this, at)
    autoReplayJob = launch {
        val access = accessRepo.state.filterNotNull().first()
        if (access.offersAircraftHistory) startHistory(hex, true, { replay -> seek(replay) }, vmScope)
    }
}
