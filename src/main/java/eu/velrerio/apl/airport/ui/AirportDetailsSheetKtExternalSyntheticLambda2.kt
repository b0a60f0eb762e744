/*
 * Fills a lazy list with the airport sheet's content when invoked with its
 * LazyListIntervalContent. It always adds a "glance" item and a "details" item, each wrapping a
 * content function built from the stored values. It then appends the flight section through
 * AirportFlightsSectionKt.airportFlights, but only when a flights state is present. Items are
 * added in that order, so the glance comes first, the details second and any flight rows last. The
 * suppression lets the file reference internal members such as ComposableLambdaImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.item
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsSectionKt
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.watch.core.LocationWatchAvailability

class AirportDetailsSheetKtExternalSyntheticLambda2(
    private val state: AirportFlightsUiState?,
    private val actions: AirportFlightsActions,
    private val display: AirportDetailsDisplay,
    private val glanceFlag: Boolean,
    private val onGlanceClick: () -> Unit,
    private val glanceValue: Int,
    private val onGlanceChange: (Any?) -> Unit,
    private val availability: LocationWatchAvailability,
    private val onOpenWatch: (() -> Unit)?,
    private val onShowOnMap: () -> Unit,
    private val onShowMoreFlights: () -> Unit,
    private val onShowFlightSection: () -> Unit,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val lazyListIntervalContent = p1 as LazyListIntervalContent
        // The glance content gets only the display, the glance flag and value, and their two
        // callbacks; it does not see the flights state.
        val glance = AirportDetailsSheetKtExternalSyntheticLambda4(
            this.display,
            this.glanceFlag,
            this.onGlanceClick,
            this.glanceValue,
            this.onGlanceChange
        )
        // A lazy list needs unique item keys, so "glance" and "details" must differ from each
        // other and from every key the flight section adds. Each content is wrapped as a tracked
        // ComposableLambdaImpl with a fixed key.
        lazyListIntervalContent.item(
            "glance",
            content = ComposableLambdaImpl(glance, true, 1578976308)
        )
        // The trailing 0 selects the details variant, and onOpenWatch may be null here.
        val details = AirportDetailsSheetKtExternalSyntheticLambda5(
            this.display,
            this.availability,
            this.onOpenWatch,
            this.onShowOnMap,
            this.onShowMoreFlights,
            this.onShowFlightSection,
            0
        )
        lazyListIntervalContent.item(
            "details",
            content = ComposableLambdaImpl(details, true, -1161333717)
        )
        // A null state leaves the list with only the two header items; the seven flight callbacks
        // are unpacked from actions only in this case.
        val airportFlightsUiState = this.state
        if (airportFlightsUiState != null) {
            val action = this.actions
            AirportFlightsSectionKt.airportFlights(
                lazyListIntervalContent,
                airportFlightsUiState,
                action.onShowFlights,
                action.onRefresh,
                action.onShowMore,
                action.onSelectSection,
                action.onRetry,
                action.onReload,
                action.onOpenAircraft
            )
        }
        return Unit
    }
}
