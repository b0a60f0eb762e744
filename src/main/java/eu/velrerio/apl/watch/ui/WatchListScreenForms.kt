package eu.velrerio.apl.watch.ui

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
}
