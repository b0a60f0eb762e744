/*
 * Restart lambda that calls EmptyWatchContent or UpgradeChip again, chosen by classId, with the
 * same captured click callback and modifier. The flags argument Compose passes in is ignored.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.velrerio.apl.common.settings.UpgradeChip

// classId 0 recomposes the empty watch list content, any other value the upgrade chip
class WatchListScreenLambda15(
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // Both branches set the lowest bit of the captured changed flags and pass them through
            // updateChangedFlags.
            0 -> EmptyWatchContent(
                this.onClick, modifier, composer, updateChangedFlags(changed or 1)
            )

            else -> UpgradeChip(
                this.onClick, modifier, composer, updateChangedFlags(changed or 1)
            )
        }
    }
}
