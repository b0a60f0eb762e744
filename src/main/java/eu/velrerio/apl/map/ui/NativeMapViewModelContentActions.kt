package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.server.api.ServerEndpointCall
import kotlinx.coroutines.flow.update

// The map screen content's actions on its view model (NativeMapScreenContent and its map body).

/** Moves the map to the airport whose sheet is open. */
internal fun NativeMapViewModel.centerOnAirport() {
    val display = _airportSheet.value?.display ?: return
    val lat = display.latitude ?: return
    val lon = display.longitude ?: return
    launch { moveCamera(MapOptions.Camera(lat, lon, maxOf(cameraIdle.value?.second?.zoom ?: 9.0, 9.0))) }
}

/** A long press on the map at [latitude], [longitude]: an area draft is placed there. */
internal fun NativeMapViewModel.onMapLongPressed(latitude: Double, longitude: Double) {
    launch { NativeMapViewModelLongPress(this@onMapLongPressed, latitude, longitude)(this) }
}

/** The status card's clear: drops the selection that is no longer on the map. */
internal fun NativeMapViewModel.clearAircraft() {
    setSelection(null)
}

/** Opens [url] (a credit's link) in the browser. */
internal fun NativeMapViewModel.onOpenUrl(url: String) {
    webpageTool.open(url)
}

/** Deletes the watch the area draft edits. */
internal fun NativeMapViewModel.deleteAreaWatch() {
    val draft = _areaDraft.value ?: return
    val watchId = draft.editing ?: return
    if (draft.isDeleting) return
    _areaDraft.update { current -> if (current?.id == draft.id) current.copy(isDeleting = true) else current }
    launch { ServerEndpointCall.deleteAreaWatch(this@deleteAreaWatch, watchId, draft) }
}

/** The sheet's load of partial [details]: the aircraft the app holds under that hex, as the returned details. */
internal suspend fun NativeMapViewModel.loadFullDetails(details: MapAircraftDetails) {
    val aircraft = aircraftRepo.findByHex(details.hex) ?: return
    returnedDetails.value = MapAircraftDetails.from(aircraft, details.country)
}
