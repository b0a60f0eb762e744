/*
 * Captures the arguments of one Option row and, when called with a composer, draws that row again
 * through MapTopBarKt.Option.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

internal class MapOptionsSheetLambda6(
    private val icon: ImageVector,
    private val titleRes: Int,
    private val summaryRes: Int,
    private val checked: Boolean,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // defaults is forwarded unchanged, so Option leaves the same parameters on their default
        // values as in the original call.
        MapTopBarKt.Option(
            icon,
            titleRes,
            summaryRes,
            checked,
            enabled,
            modifier,
            onClick,
            composer,
            updateChangedFlags,
            defaults,
        )
    }
}
