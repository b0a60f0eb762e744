package eu.velrerio.apl.main.core

import eu.velrerio.apl.main.core.query.ViewingSnapshot

class AircraftRepo {

    /** Live viewport query: a map area or an AR view. */
    sealed interface ViewingQuery {
        typealias Map = AircraftRepoViewingQueryMap

        typealias Ar = AircraftRepoViewingQueryAr
    }

    typealias TrailCursor = AircraftRepoTrailCursor

    /**
     * Sealed, so a when over states must cover every case.
     */
    sealed interface ViewingState {
        /**
         * Always holds a value, even when error is set.
         */
        data class Snapshot(
            val value: ViewingSnapshot,
            val error: Throwable?
        ) : ViewingState

        data class Waiting(
            val reason: Reason
        ) : ViewingState

        sealed interface Reason {
            data object UpdateRequired: Reason
        }

    }
}
