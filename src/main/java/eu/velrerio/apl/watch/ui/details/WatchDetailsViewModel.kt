package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.common.chart.ChartState
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.LiveNow
import eu.velrerio.apl.watch.ui.WatchServerLabel
import java.time.Instant

class WatchDetailsViewModel {

    /**
     * Immutable snapshot: routeProgress, activityState, status and now always hold a value, while
     * each nullable field may be absent on its own.
     */
    data class State(
        val status: Watch.Status,
        val now: Instant,
        val aircraft: Aircraft?,
        val registration: String?,
        val liveCount: Int,
        val live: LiveNow?,
        val distanceInMeter: Float?,
        val route: FlightRoute?,
        val routeProgress: RouteProgress,
        val lastSeenAt: Instant?,
        val matches: Matches?,
        val activityState: ChartState,
        val countState: ChartState?,
        val maxRadiusKm: Int,
        val serverLabel: WatchServerLabel?,
        val hourSelection: HourSelection?,
        val hourReplay: Boolean,
    )

    /**
     * Check progress is kept in separate flags (checking, checkFailed, checkLimitReached), so a
     * copy may set several at once; total is nullable apart from the aircraft list.
     */
    data class Matches(
        val aircraft: List<Match>,
        val checkAt: Instant?,
        val total: Int?,
        val fromWatchCenter: Boolean,
        val sortedByDistance: Boolean,
        val checking: Boolean,
        val checkFailed: Boolean,
        val checkLimitReached: Boolean,
    )

    /**
     * distanceInMeter is nullable, so a match may carry no distance.
     */
    data class Match(
        val aircraft: Aircraft,
        val distanceInMeter: Float?,
    )

    /**
     * Result of checking whether the watched aircraft is currently live.
     */
    sealed interface LiveCheck {
        /**
         * A data object is one shared instance with no payload.
         */
        data object Unavailable : LiveCheck
    }
}
