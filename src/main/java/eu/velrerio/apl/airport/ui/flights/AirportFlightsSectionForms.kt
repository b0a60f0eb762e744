@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.airport.ui.flights

import androidx.compose.foundation.lazy.LazyListScope

/**
 * The flights section in the form compiled-form code calls it: through the class
 * `AirportFlightsSectionKt`, with the list scope first and the callbacks as
 * [AirportFlightsActions] holds them.
 */
object AirportFlightsSectionKt {

    /** The airport's flights as list items (the compiled form of `LazyListScope.airportFlights`). */
    @JvmStatic
    fun airportFlights(
        scope: LazyListScope,
        state: AirportFlightsUiState,
        onLoad: Function0<*>,
        onRefresh: Function0<*>,
        onShowMore: Function1<*, *>,
        onSelectSection: Function1<*, *>,
        onRetry: Function0<*>,
        onNoticeReload: Function0<*>,
        onOpenAircraft: Function1<*, *>,
    ) = scope.airportFlights(
        state,
        onLoad as () -> Unit,
        onRefresh as () -> Unit,
        onShowMore as (AirportFlightsDisplay.SectionKind) -> Unit,
        onSelectSection as (AirportFlightsDisplay.SectionKind) -> Unit,
        onRetry as () -> Unit,
        onNoticeReload as () -> Unit,
        onOpenAircraft as (String) -> Unit,
    )
}
