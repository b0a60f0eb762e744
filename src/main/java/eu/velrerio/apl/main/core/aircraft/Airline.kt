package eu.velrerio.apl.main.core.aircraft

import eu.velrerio.apl.server.api.AircraftAirline

/** The airline operating a flight, as the server names it. */
typealias Airline = AircraftAirline
