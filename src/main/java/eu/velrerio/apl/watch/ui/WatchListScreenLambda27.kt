/*
 * Semantics block that reports the selected state only while selection mode is on; outside that
 * mode no selected property is set at all.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

class WatchListScreenLambda27(
    private val selectionMode: Boolean,
    private val isSelected: Boolean
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        if (selectionMode) {
            semanticsPropertyReceiver.selected = isSelected
        }
    }
}
