package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState

/** The airport sheet's flight states under the names [scrollToRestoredAirport] reads. */
internal object AirportUiState {
    /** The airport's flights are loaded (the feed has its rows). */
    typealias Flight = AirportFlightsUiState.Loaded
}
