package eu.velrerio.apl.server.api

// Names the server/api files use for the wire classes above.

typealias Aircraft = MapAircraft

typealias AircraftObservation = MapAircraft

typealias Watch = WatchListWatch

typealias Meta = MetaResponse

typealias ServerEventsResponse = WatchEventsResponse

typealias ServerWatchHourAircraftResponse = WatchHourAircraftResponse

typealias WatchHourAircraftPage = WatchHourAircraftResponse
