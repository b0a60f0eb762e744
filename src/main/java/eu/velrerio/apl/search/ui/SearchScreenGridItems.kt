package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * The search grid's item content, as the grid ([SearchScreenLambda8]) builds it for its one
 * interval over [items]: the item at an index, drawn by its kind. The callbacks come in the
 * grid's order; [SearchScreen] fills them: [onGrantLocation] and [onDismissLocation] answer the
 * location prompt, [onAircraftClick] and [onWatchClick] take a result's aircraft or its watch,
 * [onUpgrade] opens the upgrade screen, [onAirportClick] an airport's sheet, [onRetryAirports]
 * and [onToggleAirports] look the airports up again or show them all. No item reads the grid's
 * other slots ([onRetry], [onToggleNearby], [onPlaceChange], [onSubmit], [isSelecting] and the
 * panel's open flag, given twice).
 */
class `SearchScreenKt$SearchScreen$lambda$36$0$0$0$$inlined$items$default$4`(
    val items: List<*>,
    val onGrantLocation: Function0<*>,
    val onDismissLocation: Function0<*>,
    val onAircraftClick: Function1<*, *>,
    val onUpgrade: Function0<*>,
    val onWatchClick: Function1<*, *>,
    val panelOpen: MutableState<*>,
    val onAirportClick: Function1<*, *>,
    val onRetryAirports: Function0<*>,
    val state: SearchViewModel.State,
    val onRetry: Function0<*>,
    val onToggleNearby: Function0<*>,
    val isSelecting: Boolean,
    val panelOpenAgain: MutableState<*>,
    val onToggleAirports: Function1<*, *>,
    val onPlaceChange: Function1<*, *>,
    val onSubmit: Function1<*, *>,
) : (Any?, Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        // index comes from the interval sized to items, so it is in range.
        val item = items[index] as SearchViewModel.SearchItem
        val content: @Composable () -> Unit = {
            SearchGridItem(
                item = item,
                nowMillis = state.nowMillis,
                onGrantLocation = { onGrantLocation.invoke() },
                onDismissLocation = { onDismissLocation.invoke() },
                onUpgrade = { onUpgrade.invoke() },
                onAircraftClick = { (onAircraftClick as (Any?) -> Any?).invoke(it) },
                onWatchClick = { (onWatchClick as (Any?) -> Any?).invoke(it) },
                onAirportClick = { (onAirportClick as (Any?) -> Any?).invoke(it) },
                onToggleAirports = { (onToggleAirports as (Any?) -> Any?).invoke(it) },
                onRetryAirports = { onRetryAirports.invoke() },
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }
}
