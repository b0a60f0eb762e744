package eu.velrerio.apl.main.core

/** Live viewport query. */
internal sealed interface AircraftRepoViewingQuery
