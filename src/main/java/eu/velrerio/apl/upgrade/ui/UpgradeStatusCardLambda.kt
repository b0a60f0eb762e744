/*
 * Captures the title, message, loading state, icon, alpha and modifier for an UpgradeStatusCard
 * and draws that card each time it is invoked with a composer.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

internal class UpgradeStatusCardLambda(
    private val title: String,
    private val message: String,
    private val isLoading: Boolean,
    private val icon: ImageVector,
    private val alpha: Float,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed flags are rebuilt from the constant 1, and the incoming changed value is
        // dropped.
        UpgradeStatusCard(
            title,
            message,
            isLoading,
            icon,
            alpha,
            modifier,
            composer,
            updateChangedFlags(1),
        )
    }
}
