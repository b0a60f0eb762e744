/*
 * Holds every argument of an AirportDetailsSheetContent call so that the call can be replayed
 * later as a (Composer, Int) function. When invoked, it adjusts the two stored change masks and
 * passes all captured values, the given composer and the stored defaults straight through.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.velrerio.apl.airport.ui.flights.AirportFlightsActions
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.watch.core.LocationWatchAvailability

/**
 * Fields mirror the parameters of AirportDetailsSheetContent in the same order, so a parameter
 * added there needs a matching field here and in the call below.
 */
class AirportDetailsSheetContentLambda(
    val display: AirportDetailsDisplay,
    val shouldBypassGroupVisibility: Boolean,
    val watchAvailability: LocationWatchAvailability,
    val onClick: () -> Unit,
    val onToggleWatch: () -> Unit,
    val onManageWatch: () -> Unit,
    val onOpenInMap: () -> Unit,
    val onShowOnEquipmentLabels: () -> Unit,
    val groupCount: Int,
    val selectedIndex: Int,
    val onSelectGroup: (Any) -> Unit,
    val modifier: Modifier,
    val listState: LazyListState,
    val uiState: AirportFlightsUiState,
    val actions: AirportFlightsActions,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Bit 0 is set on changed before conversion, while changed1 is converted without it; for
        // example changed = 4 reaches updateChangedFlags as 5.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1)
        AirportDetailsSheetContent(
            display,
            shouldBypassGroupVisibility,
            watchAvailability,
            onClick,
            onToggleWatch,
            onManageWatch,
            onOpenInMap,
            onShowOnEquipmentLabels,
            groupCount,
            selectedIndex,
            onSelectGroup,
            modifier,
            listState,
            uiState,
            actions,
            composer,
            updateChangedFlags,
            updateChangedFlags1,
            defaults,
        )
    }
}
