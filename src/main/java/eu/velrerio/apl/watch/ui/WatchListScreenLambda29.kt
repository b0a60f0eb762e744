/*
 * Restart lambda that calls WatchCard again with the captured selection state, click handlers and
 * content. It sets the lowest bit of the captured changed flags and ignores the incoming flags.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class WatchListScreenLambda29(
    private val selectionMode: Boolean,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val content: ComposableLambdaImpl,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        WatchCard(selectionMode, isSelected, onClick, onLongClick, content, composer, updateChangedFlags(changed or 1))
    }
}
