package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import eu.velrerio.apl.search.ui.NearbyPlaceRow as NearbyPlaceRowContent
import eu.velrerio.apl.search.ui.PillLine as PillLineContent
import eu.velrerio.apl.search.ui.SearchScreenHost as SearchScreenHostContent
import eu.velrerio.apl.search.ui.SearchingItem as SearchingItemContent
import eu.velrerio.apl.search.ui.SummaryItem as SummaryItemContent

/**
 * The search screen's composables that compiled-form code calls through the class
 * `SearchScreenKt`, each with the composer and its change mask.
 */
@Suppress("UNCHECKED_CAST")
object SearchScreenKt {

    /** The search tab; a null [vm] is resolved as the screen's own view model. */
    @JvmStatic
    fun SearchScreenHost(vm: SearchViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (vm == null) SearchScreenHostContent() else SearchScreenHostContent(vm)
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A count under a plural [label]; bit 2 of [defaults] leaves out the [icon]. */
    @JvmStatic
    fun SummaryItem(label: Int, value: Int, icon: Int?, composer: Composer, changed: Int, defaults: Int) {
        val shownIcon = if (defaults and 4 != 0) null else icon
        val content: @Composable () -> Unit = { SummaryItemContent(label, value, shownIcon, Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The running search with [value] aircraft known so far. */
    @JvmStatic
    fun SearchingItem(value: Int, changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = { SearchingItemContent(value, Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Two lines in a pill, each a composable lambda of the caller. */
    @JvmStatic
    fun PillLine(
        primary: ComposableLambdaImpl,
        secondary: ComposableLambdaImpl?,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            PillLineContent(
                primary = { primary.invoke(currentComposer, 0) },
                secondary = secondary?.let { line -> { line.invoke(currentComposer, 0) } },
                modifier = modifier,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Where a nearby search looks; [onClick] changes it. */
    @JvmStatic
    fun NearbyPlaceRow(place: String?, onClick: () -> Any?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { NearbyPlaceRowContent(place, { onClick() }, Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
