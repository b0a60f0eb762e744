/*
 * Captures the arguments of an UpgradeScreenScaffold call and replays it when invoked with a
 * composer; topBar and bottomBar may be null and are passed through as given.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class UpgradeScreenScaffoldLambda(
    private val title: String,
    private val onBack: () -> Unit,
    private val topBar: Function3<Function0<Unit>, Composer?, Int, Unit>?,
    private val content: @Composable () -> Unit,
    private val bottomBar: (@Composable () -> Unit)?,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // changedFlags is OR-ed with 1, so 4 becomes 5, while defaultFlags goes through untouched
        // and invoke's changed argument is dropped.
        UpgradeScreenScaffold(
            title,
            onBack,
            topBar,
            content,
            bottomBar,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
