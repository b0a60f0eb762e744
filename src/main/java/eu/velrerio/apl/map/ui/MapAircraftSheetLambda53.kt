/*
 * Holds all arguments of one AircraftGlance call, so it can be run again as a Function2 given a
 * composer. invoke replays the fields in declaration order; only the first changed word gets bit 0
 * set before the Updater call, the second passes through Updater as stored, and defaultFlags is
 * passed raw.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails

class MapAircraftSheetLambda53(
    val details: MapAircraftDetails,
    val followMe: Boolean,
    val idLabel: String?,
    val route: FlightRoute?,
    val progress: RouteProgress?,
    val onClose: Function0<*>,
    val onViewDestinationAirport: Function1<*, *>,
    val onViewDepartureAirport: Function1<*, *>,
    val maxContentHeight: Int,
    val showDetailsButton: Boolean,
    val onToggleFollow: Function0<*>,
    val seen: NativeMapViewModel.Seen,
    val onShowPane: Function0<*>,
    val onViewRoute: Function1<*, *>,
    val onTrackFlight: Function0<*>,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Arguments are positional; the field order must match AircraftGlance's parameter order,
        // and the incoming changed value is not read.
        AircraftGlance(
            details, followMe, idLabel, route, progress, onClose, onViewDestinationAirport, onViewDepartureAirport,
            maxContentHeight, showDetailsButton, onToggleFollow, seen, onShowPane, onViewRoute, onTrackFlight,
            composer as Composer, Updater.updateChangedFlags(changedFlags or 1),
            Updater.updateChangedFlags(changedFlags1), defaultFlags
        )
        return Unit
    }
}
