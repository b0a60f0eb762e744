/*
 * Keeps the enabled state, click handler and modifier for a TierChip and draws it when invoked; it
 * ignores the incoming changed value and passes updateChangedFlags(1).
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class TierChipLambda(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        TierChip(enabled, onClick, modifier, composer, updateChangedFlags(1))
    }
}
