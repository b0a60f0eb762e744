@file:JvmName("AirportDetailsSheetForms")

package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.watch.core.LocationWatchAvailability

// The airport sheet's composables in the form compiled-form code calls them: with the composer
// and its change masks.

/** The compiled form of [AirportGlance]. */
@Suppress("UNCHECKED_CAST")
fun AirportGlance(
    display: AirportDetailsDisplay,
    lookingUp: Boolean,
    onClose: () -> Unit,
    sheetTopInset: Int,
    onHeight: Function1<*, *>,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = {
        AirportGlance(display, lookingUp, onClose, sheetTopInset, onHeight as (Int) -> Unit)
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The compiled form of [AirportDetailsSheetContent]; it has no default parameters. */
@Suppress("UNCHECKED_CAST")
fun AirportDetailsSheetContent(
    display: AirportDetailsDisplay,
    lookingUp: Boolean,
    watchAvailability: LocationWatchAvailability,
    onShowOnMap: (() -> Unit)?,
    onWatchArea: () -> Unit,
    onOpenWebsite: () -> Unit,
    onOpenWikipedia: () -> Unit,
    onClose: () -> Unit,
    sheetTopInset: Int,
    maxContentHeight: Int,
    onContentHeight: Function1<*, *>,
    modifier: Modifier,
    listState: LazyListState,
    flights: AirportFlightsUiState?,
    actions: AirportFlightsActions,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    val content: @Composable () -> Unit = {
        AirportDetailsSheetContent(
            display, lookingUp, watchAvailability, onShowOnMap, onWatchArea, onOpenWebsite, onOpenWikipedia,
            onClose, sheetTopInset, maxContentHeight, onContentHeight as (Int) -> Unit, modifier, listState,
            flights, actions,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The compiled form of [AirportActions], as the details item calls it. */
fun AirportActions(
    display: AirportDetailsDisplay,
    watchAvailability: LocationWatchAvailability,
    onShowOnMap: Function0<*>?,
    onWatchArea: Function0<*>,
    onOpenWebsite: Function0<*>,
    onOpenWikipedia: Function0<*>,
    composer: Composer,
    changed: Int,
) = AirportDetailsSheetKt.AirportActions(
    display, watchAvailability, onShowOnMap, onWatchArea, onOpenWebsite, onOpenWikipedia, composer, changed,
)

/** The compiled form of the airport's facts, as the details item calls it. */
fun AirportFacts(display: AirportDetailsDisplay, modifier: Modifier, composer: Composer, changed: Int) =
    AirportDetailsSheetKt.AirportFacts(display, modifier, composer, changed)

/** The glance item of the sheet's list (the first commit's [AirportGlanceLambda]). */
typealias AirportDetailsSheetKtExternalSyntheticLambda4 = AirportGlanceLambda
