/*
 * Restart lambda that calls MultiWatchItem again with its captured item, instant, selection state
 * and callbacks.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import java.time.Instant

class WatchListScreenLambda22(
    private val multi: WatchListViewModel.WatchItem.Multi,
    private val instant: Instant,
    private val selectionMode: Boolean,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val onValueClick: (Any?) -> Unit,
    private val onValueLongClick: (Any?) -> Unit,
    private val onToggle: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Only the captured changed flags get the lowest bit set through updateChangedFlags.
        // defaults is passed as captured, and the incoming flags are ignored.
        MultiWatchItem(
            multi, instant, selectionMode, isSelected,
            onClick, onLongClick, onValueClick, onValueLongClick,
            onToggle, composer, updateChangedFlags(changed or 1), defaults
        )
    }
}
