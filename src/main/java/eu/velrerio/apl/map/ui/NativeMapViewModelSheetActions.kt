package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsDisplay
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.currentWatchAreaAvailability
import eu.velrerio.apl.airport.ui.from
import eu.velrerio.apl.airport.ui.watchAreaDestination
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.search.ui.DestinationSearch
import eu.velrerio.apl.watch.core.AircraftQuickWatch
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.ui.DestinationCreateAircraftWatch
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import java.util.WeakHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

// The selection sheet's actions on the map's view model: what the aircraft and airport sheets'
// buttons and chips do, through the view model's repos and navigation.

private val TAG = logTag("Map", "Sheet", "Actions")

/** Each view model's watch toggle, kept so that a double tap on the watch button adds one watch. */
private val quickWatches = WeakHashMap<NativeMapViewModel, AircraftQuickWatch>()

private val NativeMapViewModel.quickWatch: AircraftQuickWatch
    get() = synchronized(quickWatches) { quickWatches.getOrPut(this) { AircraftQuickWatch(watchRepo) } }

/** Opens the search tab on the aircraft [hex]. */
fun NativeMapViewModel.showInSearch(hex: String) {
    log(TAG) { "showInSearch($hex)" }
    navTo(DestinationSearch(hex = listOf(hex)))
}

/**
 * The watch button: adds a watch on the aircraft [hex] (the map says so, named by the aircraft's
 * registration, else its callsign, else its hex), or opens the watch it already has.
 */
fun NativeMapViewModel.onWatchAction(hex: String) {
    log(TAG) { "onWatchAction($hex)" }
    launch {
        when (val result = quickWatch.toggle(hex)) {
            is AircraftQuickWatch.Result.Added -> {
                val plane = frames.replayCache.lastOrNull()?.selected?.takeIf { it.hex.equals(hex, ignoreCase = true) }
                val label = plane?.registration
                    ?: plane?.callsign?.trim()?.takeIf { it.isNotEmpty() }
                    ?: result.watch.specific.hexCode
                events.send(NativeMapEvents.WatchAdded(result.watch.base.id, label))
            }
            is AircraftQuickWatch.Result.Open -> navTo(DestinationWatchDetails(result.watchId))
            AircraftQuickWatch.Result.Repeated -> Unit
            is AircraftQuickWatch.Result.LimitReached -> events.send(NativeMapEvents.WatchLimitReached(result.error))
        }
    }
}

/** Opens the watch creation for the aircraft [hex], where a note can be given. */
fun NativeMapViewModel.onWatchWithNote(hex: String) {
    log(TAG) { "onWatchWithNote($hex)" }
    navTo(DestinationCreateAircraftWatch(hex = hex))
}

/** Makes the aircraft [hex] the map's selection, as a new selection so that it is asked for afresh. */
fun NativeMapViewModel.selectAircraftByIcao(hex: String) {
    log(TAG) { "selectAircraftByIcao($hex)" }
    reselect(hex)
}

/** Opens the watch on the aircraft [hex]; nothing when it has none. */
fun NativeMapViewModel.openWatch(hex: String) {
    log(TAG) { "openWatch($hex)" }
    launch {
        val watch = watchRepo.watches.first()
            .filterIsInstance<AircraftWatch>()
            .firstOrNull { it.specific.hexCode.equals(hex, ignoreCase = true) }
            ?: return@launch
        navTo(DestinationWatchDetails(watch.id))
    }
}

/**
 * Opens the search tab on [text]. The search destination has lists for hexes, squawks and
 * callsigns only; the search takes the first list given as its input text, so a one-term list
 * searches [text] as typed.
 */
private fun NativeMapViewModel.searchText(text: String) = navTo(DestinationSearch(fpl = listOf(text)))

/** Searches for aircraft of the ICAO type [type]. */
fun NativeMapViewModel.searchForType(type: String) {
    log(TAG) { "searchForType($type)" }
    searchText(type)
}

/** Searches for aircraft of the airline [code]. */
fun NativeMapViewModel.searchForAirline(code: String) {
    log(TAG) { "searchForAirline($code)" }
    searchText(code)
}

/** Searches for aircraft squawking [squawk]. */
fun NativeMapViewModel.searchForSquawk(squawk: String) {
    log(TAG) { "searchForSquawk($squawk)" }
    navTo(DestinationSearch(squawk = listOf(squawk)))
}

/** The airport the sheet shows, as far as its selection tells; null when no airport is selected. */
internal val NativeMapViewModel.selectedAirport: AirportDetailsState?
    get() {
        val target = (selection.value as? NativeMapViewModel.Selected.Airport)?.target ?: return null
        val airport = (target as? AirportTarget.Full)?.airport
        return AirportDetailsState(target, target.from(airport), lookingUp = false, resolved = airport)
    }

private val NativeMapViewModel.selectedAirportDisplay: AirportDetailsDisplay?
    get() = selectedAirport?.display

/** "Watch this area" on the selected airport: the area watch creation, or the upgrade screen. */
fun NativeMapViewModel.watchAirportArea() {
    val availability = currentWatchAreaAvailability(accessRepo, sessionManager)
    log(TAG) { "watchAirportArea(): $availability" }
    val destination = watchAreaDestination(availability, selectedAirportDisplay)
    if (destination != null) {
        navTo(destination)
    } else {
        events.trySend(NativeMapEvents.LocationWatchNotAllowed)
    }
}

/** Opens the selected airport's website. */
fun NativeMapViewModel.openAirportWebsite() {
    selectedAirportDisplay?.website?.let { webpageTool.open(it) }
}

/** Opens the selected airport's Wikipedia page. */
fun NativeMapViewModel.openAirportWikipedia() {
    selectedAirportDisplay?.wikipedia?.let { webpageTool.open(it) }
}

/**
 * The selected aircraft's details as the latest frame has them; null when no aircraft is selected
 * or the frame does not have it yet.
 */
internal val NativeMapViewModel.selectedAircraftDetails: Flow<MapAircraftDetails?>
    get() = combine(selection, frames) { selected, frame ->
        val hex = (selected as? NativeMapViewModel.Selected.Aircraft)?.hex ?: return@combine null
        val plane = frame.selected?.takeIf { it.hex.equals(hex, ignoreCase = true) } ?: return@combine null
        MapAircraftDetails(
            hex = plane.hex,
            callsign = plane.callsign?.trim()?.takeIf { it.isNotEmpty() },
            registration = plane.registration,
            icaoType = plane.aircraftType,
            onGround = plane.onGround,
            altitudeFt = plane.altitudeFt,
            groundSpeedKt = plane.groundSpeedKnots?.toFloat(),
            trackDegrees = plane.trackDegrees,
            squawk = plane.squawk,
            military = plane.military,
        )
    }
