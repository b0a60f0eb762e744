package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * `WatchListScreenKt`, the class compiled-form callers name for the members of WatchListScreen.kt;
 * Kotlin sources can't name a file's facade class, so the name stands for [WatchListScreenForms].
 */
typealias WatchListScreenKt = WatchListScreenForms

/** The watch list screen's members in the form their compiled-form callers use. */
object WatchListScreenForms {
    /** Shows or hides the sort menu, whose flag is the screen's remembered [state]. */
    @JvmStatic
    fun setShowSortMenu(state: MutableState<Any?>, show: Boolean) {
        state.value = show
    }

    /** The watch list; a null [stateSource] takes the screen's own. */
    @JvmStatic
    fun WatchListScreenHost(stateSource: WatchListViewModel?, composer: Composer, changed: Int) =
        eu.velrerio.apl.watch.ui.WatchListScreenHost(stateSource, composer, changed)

    /** A banner card above the watches: [title], then [body]. */
    @JvmStatic
    fun WatchBannerCard(title: String, body: String, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.watch.ui.WatchBannerCard(title, body) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
