/*
 * Fills a lazy staggered grid's content with an optional update notice, followed by one interval
 * that spans every entry in state.items. Each index's key, content type and span come from
 * selectors bound to the item list. Each item's composable captures the screen callbacks, the
 * state and the feature flag. When the notice is present it always comes before the items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.velrerio.apl.search.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridInterval
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.item
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.search.core.`SearchTerm$$ExternalSyntheticLambda0`

/**
 * Holds every value the grid items need; invoke only reads these fields and adds entries to
 * content.
 */
class SearchScreenLambda8(
    val updateRequiredNotice: UpdateRequiredNotice?,
    val state: SearchViewModel.State,
    val onTitleClick: Function0<*>,
    val onRefresh: Function0<*>,
    val onOpenSpecies: Function1<*, *>,
    val onHideSpecies: Function0<*>,
    val onLike: Function1<*, *>,
    val onHintDismissed: MutableState<*>,
    val onAreaHintDismissed: Function1<*, *>,
    val onCollectAllWatched: Function0<*>,
    val onScrollToTop: Function0<*>,
    val onOpenSettings: Function0<*>,
    val isFeatureTier: Boolean,
    val legibilityBoostMe: MutableState<*>,
    val onAddWatch: Function1<*, *>,
    val onRemoveWatch: Function1<*, *>,
    val onUpdateLegibilityBoost: Function1<*, *>,
) : Function1<LazyStaggeredGridIntervalContent, Unit> {
    override fun invoke(content: LazyStaggeredGridIntervalContent) {
        val notice = updateRequiredNotice
        if (notice != null) {
            // When the notice is null no header item is added, and the grid starts directly with
            // the search items.
            val noticeContent = `SearchScreenKt$$ExternalSyntheticLambda12`(notice, 0)
            content.item(
                key = "update_required",
                content = ComposableLambdaImpl(noticeContent, true, 1139788141)
            )
        }

        val items = state.items
        // The key and span selectors are each bound to items below, so they are looked up per
        // index rather than passed as plain lambdas.
        val keySelector = `SearchTerm$$ExternalSyntheticLambda0`(9)
        val spanSelector = `SearchTerm$$ExternalSyntheticLambda0`(10)
        // The interval length and all three per-index functions are built from the same items
        // list.
        val itemsSize: Int = items.size
        val keyForIndex = `Latch$await$2$2`(16, keySelector, items)
        val contentTypeForIndex = `AndroidPopup_androidKt$SimpleStack$1$1$3`(2, items)
        val spanForIndex = `Latch$await$2$2`(17, spanSelector, items)
        val itemContent = `SearchScreenKt$SearchScreen$lambda$36$0$0$0$$inlined$items$default$4`(
            items,
            onTitleClick,
            onRefresh,
            onOpenSpecies,
            onHideSpecies,
            onLike,
            onHintDismissed,
            onAreaHintDismissed,
            onCollectAllWatched,
            state,
            onScrollToTop,
            onOpenSettings,
            isFeatureTier,
            legibilityBoostMe,
            onAddWatch,
            onRemoveWatch,
            onUpdateLegibilityBoost
        )
        // The item content is wrapped in a composable lambda and added as a single interval whose
        // length equals the item count at the time of this call.
        val composableItem = ComposableLambdaImpl(itemContent, true, -334987442)
        content.intervals.addInterval(
            itemsSize,
            LazyStaggeredGridInterval(keyForIndex, contentTypeForIndex, spanForIndex, composableItem)
        )
    }
}
