/*
 * Holds the arguments for one GlanceWatchAction call and replays that composable whenever it is
 * invoked with a composer.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.velrerio.apl.map.ui.GlanceWatchAction

internal class GlanceWatchActionLambda(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The caller's changed value is ignored, and the flags are built from the constant 1
        // instead.
        GlanceWatchAction(enabled, onClick, modifier, composer, updateChangedFlags(1))
    }
}
