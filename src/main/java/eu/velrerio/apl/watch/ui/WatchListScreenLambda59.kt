/*
 * Captures the watch list screen's state, every screen callback, the update request and the
 * update-required notice. When invoked with a Composer, it renders WatchListScreen with them in
 * the same order as the constructor.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice

class WatchListScreenLambda59(
    val uiState: WatchListViewModel.State,
    val onBack: Function0<Unit>,
    val onAddWatch: Function1<Any?, Unit>,
    val onWatchClick: Function1<Long, Unit>,
    val onWatchLongClick: Function1<Long, Unit>,
    val onSelectionToggle: Function1<Any?, Unit>,
    val onDeleteSelected: Function1<Any?, Unit>,
    val onSearchChanged: Function1<Any?, Unit>,
    val onFilterChanged: Function1<Long, Unit>,
    val requestUpdate: Function0<Unit>,
    val updateRequiredNotice: UpdateRequiredNotice,
    changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Every captured field is passed on each call, so each recomposition renders with the values
     * fixed when this object was constructed.
     */
    override fun invoke(composer: Composer, changed: Int) {
        WatchListScreen(
            uiState,
            onBack,
            onAddWatch,
            onWatchClick,
            onWatchLongClick,
            onSelectionToggle,
            onDeleteSelected,
            onSearchChanged,
            onFilterChanged,
            requestUpdate,
            updateRequiredNotice,
            composer,
            Updater.updateChangedFlags(9)
        )
    }
}
