/*
 * Turns a stored MutableState and a one-argument callback into a no-argument action whose
 * behaviour depends on variant. Some variants read the state and pass it to the callback. Others
 * pass a fixed sort mode or clear a selection, and in every such branch the callback runs before
 * the state is reset. The two-argument constructor always makes variant 1, and the three-argument
 * one accepts any variant.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.feeder.core.config.FeederSortMode
import eu.velrerio.apl.watch.core.WatchSortMode
import eu.velrerio.apl.watch.ui.WatchListScreenKt

class SearchScreenKtExternalSyntheticLambda0 : Function0<Any> {
    val variant: Int
    val state: MutableState<Any?>
    val function: Function1<Any?, Any?>

    constructor(state: MutableState<Any?>, function: Function1<Any?, Any?>) {
        this.variant = 1
        this.state = state
        this.function = function
    }

    constructor(function: Function1<Any?, Any?>, state: MutableState<Any?>, variant: Int) {
        this.variant = variant
        this.function = function
        this.state = state
    }

    override fun invoke(): Any {
        // A fresh empty set is built on each call, and only variants 2 and 5 use it, to clear the
        // selection after reporting it.
        val emptySet = emptySet<Any?>()
        when (variant) {
            0 -> {
                function.invoke(state.value as String?)
            }
            1 -> {
                // Variant 1 skips the callback when no PlanespottersMeta is stored, so a null
                // state does nothing.
                val value = state.value as PlanespottersMeta?
                if (value != null) {
                    function.invoke(value)
                }
            }
            2 -> {
                function.invoke(state.value as Set<*>?)
                state.value = emptySet
            }
            3 -> {
                function.invoke(FeederSortMode.BY_LABEL)
                state.value = false
            }
            4 -> {
                function.invoke(FeederSortMode.BY_MESSAGE_RATE)
                state.value = false
            }
            5 -> {
                // Unlike variant 2, this cast is non-null, so a null state throws; a stored set of
                // two entries reaches the callback as a two-element list, and then the state is
                // emptied.
                function.invoke((state.value as Set<*>).toList())
                state.value = emptySet
            }
            6 -> {
                // The text is trimmed before it is passed on, so "  A1 " arrives as "A1"; a null
                // state throws.
                function.invoke((state.value as String).trim().toString())
            }
            // The watch list variants close the sort menu through the screen's own state setter
            7 -> {
                function.invoke(WatchSortMode.BY_NOTE)
                WatchListScreenKt.setShowSortMenu(state, false)
            }
            8 -> {
                function.invoke(WatchSortMode.BY_LAST_SEEN)
                WatchListScreenKt.setShowSortMenu(state, false)
            }
            9 -> {
                function.invoke(WatchSortMode.BY_MOST_SEEN)
                WatchListScreenKt.setShowSortMenu(state, false)
            }
            else -> {
                function.invoke(WatchSortMode.BY_CREATED)
                WatchListScreenKt.setShowSortMenu(state, false)
            }
        }
        return Unit
    }
}

typealias `SearchScreenKt$$ExternalSyntheticLambda0` = SearchScreenKtExternalSyntheticLambda0
