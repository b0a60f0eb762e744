/*
 * Holds the airport info sheet's state in one MutableStateFlow and derives two feeds from it. Live
 * flights come from AirportSheetFlights running in vmScope over the read-only state, and
 * watch-area availability is combined from access and session state. That availability flow starts
 * from a value read synchronously, so collectors get a usable value before combine first emits,
 * and WhileSubscribed stops the upstream when nobody collects. onCleared closes the flights
 * feature before the base class's own cleanup.
 */
package eu.velrerio.apl.airport.ui

import com.google.android.material.sidesheet.LeftSheetDelegate
import dagger.hilt.android.lifecycle.HiltViewModel
import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.flights.AirportSheetFlights
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.watch.core.LocationWatchAvailability
import java.time.ZoneId
import javax.inject.Inject
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt supplies every constructor argument; the plain parameters are used only while building the
 * flows below.
 */
@HiltViewModel
class AirportDetailsViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    internal val airportRepo: AirportRepo,
    internal val webpageTool: WebpageTool,
    // Feed the availability of the sheet's "watch this area" action
    internal val accessRepo: AccessRepo,
    internal val sessionManager: SessionManager,
    airportFlightsRepo: AirportFlightsRepo,
    upgradeRepo: UpgradeRepo,
    clock: ServerClock,
    monotonicClock: SystemMonotonicClock,
) : ViewModel4(
    dispatcherProvider,
    tag = logTag("Airport", "Details", "ViewModel"),
) {

    /** The info sheet's current state; null until one is set. */
    internal val _state = MutableStateFlow<AirportDetailsState?>(null)
    /**
     * Declared before flights, which reads it at construction; property initializers run in order,
     * so moving it below would hand flights a null.
     */
    val state: StateFlow<AirportDetailsState?> = _state

    var target: AirportTarget? = null

    /** The info sheet's live-flights feature, fed by [state]. */
    internal val flights = AirportSheetFlights(
        scope = vmScope,
        details = state,
        repo = airportFlightsRepo,
        isPro = upgradeRepo.upgradeInfo.map { it.isPro },
        serverClock = clock,
        monotonicClock = monotonicClock,
        deviceZone = { ZoneId.systemDefault() },
    )

    /** The live-flights state of the info sheet. */
    val airportFlights = flights.state

    /** Availability of the label card's watch-area action, from the access and session state. */
    val watchAreaAvailability: StateFlow<LocationWatchAvailability> = combine(
        accessRepo.state,
        sessionManager.state,
    ) { access, session ->
        LeftSheetDelegate.locationWatchAvailability(access, session)
    }.stateIn(
        vmScope,
        SharingStarted.WhileSubscribed(),
        currentWatchAreaAvailability(accessRepo, sessionManager),
    )

    /**
     * Closes flights first so its work stops before the base cleanup runs.
     */
    override fun onCleared() {
        flights.close()
        super.onCleared()
    }
}
