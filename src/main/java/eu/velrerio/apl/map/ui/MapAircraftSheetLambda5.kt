/*
 * Holds every argument of one AircraftDetailsSheetContent call, so the call can be replayed later
 * as a Function2 taking a composer and a changed value. invoke passes the stored fields back in
 * the same order, sets bit 0 of the stored changed flags before handing them to
 * Updater.updateChangedFlags, and passes the default flags through unchanged.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.HeightAboveAirport
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails

/**
 * Field order mirrors the positional argument order in invoke; reordering fields without updating
 * that call would pass values to the wrong parameters.
 */
class MapAircraftSheetLambda5(
    val details: MapAircraftDetails,
    val showDetailsButton: Boolean,
    val idLabel: String?,
    val route: FlightRoute?,
    val progress: RouteProgress?,
    val onDismiss: Function0<*>,
    val showActionButton: Int,
    val maxContentHeight: Int,
    val onToggleFollow: Function1<*, *>,
    val followMe: Boolean,
    val seen: NativeMapViewModel.Seen,
    val onCopy: Function0<*>,
    val placeAction: AircraftPlaceAction?,
    val onOpenPlanespotters: Function1<*, *>,
    val onOpenFlightAware: Function1<*, *>,
    val onOpenApp: Function1<*, *>,
    val modifier: Modifier,
    val width: Float?,
    val signals: List<*>,
    val onViewDestinationAirport: Function1<*, *>,
    val onViewDepartureAirport: Function1<*, *>,
    val onViewRoute: Function1<*, *>,
    val onViewOperator: Function1<*, *>,
    val onViewDestinationAirport2: Function1<*, *>,
    val onViewDepartureAirport2: Function1<*, *>,
    val photoListState: LazyListState,
    val airport: HeightAboveAirport?,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // changedFlags or 1 sets the lowest bit, so 4 becomes 5 and 5 stays 5 before the Updater
        // call; the changed argument of invoke is not read.
        AircraftDetailsSheetContent(
            details, showDetailsButton, idLabel, route, progress, onDismiss, showActionButton, maxContentHeight,
            onToggleFollow, followMe, seen, onCopy, placeAction, onOpenPlanespotters, onOpenFlightAware, onOpenApp,
            modifier, width, signals, onViewDestinationAirport, onViewDepartureAirport, onViewRoute, onViewOperator,
            onViewDestinationAirport2, onViewDepartureAirport2, photoListState, airport, composer as Composer,
            Updater.updateChangedFlags(changedFlags or 1), defaultFlags
        )
        // Returns Unit whatever the sheet content does.
        return Unit
    }
}
