package eu.velrerio.apl.search.ui.actions

import dagger.hilt.android.lifecycle.HiltViewModel
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flow.SingleEventFlow
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.watch.core.AircraftQuickWatch
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.types.AircraftWatch
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The actions sheet of one aircraft of the search results: what is known of it, its route, its
 * watch, and the quick watch toggle. The sheet host sets [aircraftHex] from its destination.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SearchActionViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    private val aircraftRepo: AircraftRepo,
    private val watchRepo: WatchRepo,
    private val locationManager: LocationManager2,
    private val flightRepo: FlightRepo,
    val serverClock: ServerClock,
    val webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Search", "Action", "ViewModel")) {

    private val hex = MutableStateFlow<String?>(null)

    /** The hex code of the aircraft the sheet acts on. */
    var aircraftHex: String
        get() = checkNotNull(hex.value) { "No aircraft set" }
        set(value) {
            log(tag) { "aircraftHex = $value" }
            hex.value = value
        }

    /** One-shot events for the sheet. */
    val events = SingleEventFlow<SearchActionEvents>()

    /** Adds a watch on the aircraft, or opens the one it has. */
    val quickWatch = AircraftQuickWatch(watchRepo)

    /** The aircraft as last stored; null while none is stored for the hex. */
    val aircraft: Flow<Aircraft?> = hex.filterNotNull().flatMapLatest { hex ->
        flow { emit(aircraftRepo.findByHex(hex)) }
    }

    private val watch: Flow<AircraftWatch?> = combine(hex.filterNotNull(), watchRepo.watches) { hex, watches ->
        watches.filterIsInstance<AircraftWatch>().firstOrNull { it.specific.hexCode.equals(hex, ignoreCase = true) }
    }

    /** The stored route; a lookup is asked for first, as the map asks for its selection's. */
    private val route: Flow<FlightRoute?> = hex.filterNotNull().flatMapLatest { hex ->
        flightRepo.getByHex(hex).onStart { flightRepo.prefetch(hex, aircraftRepo.findByHex(hex)?.callsign) }
    }

    private val deviceLocation = locationManager.state
        .map { (it as? LocationManager2.State.Available)?.location }
        .onStart { emit(null) }

    val state = combine(aircraft, watch, route, deviceLocation) { aircraft, watch, route, location ->
        State(
            hex = hex.value!!,
            aircraft = aircraft,
            watch = watch,
            route = route,
            distanceInMeter = location?.let { from -> aircraft?.location?.let { from.distanceTo(it) } },
        )
    }.asStateFlow()

    /** What the sheet shows of the aircraft [hex]; each part is null while unknown. */
    data class State(
        val hex: String,
        val aircraft: Aircraft?,
        val watch: AircraftWatch?,
        val route: FlightRoute?,
        val distanceInMeter: Float?,
    )
}
