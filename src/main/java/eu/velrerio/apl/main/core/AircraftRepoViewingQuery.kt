package eu.velrerio.apl.main.core

/** Live viewport query. */
typealias AircraftRepoViewingQuery = AircraftRepo.ViewingQuery
