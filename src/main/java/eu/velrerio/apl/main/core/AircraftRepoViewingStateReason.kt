package eu.velrerio.apl.main.core

/** Why a repo surface is in a waiting state. */
typealias AircraftRepoViewingStateReason = AircraftRepo.ViewingState.Reason
