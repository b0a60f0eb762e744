/*
 * Wraps a heading, a modifier and change flags in a (Composer, Int) -> Unit, so invoking it calls
 * ArCompassBar again with them.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ArScreenKtExternalSyntheticLambda24(
    private val heading: Float,
    private val modifier: Modifier,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, version: Int) {
        // Ignores version and reuses the stored flags with bit 0 set.
        val resolvedVersion = updateChangedFlags(changed or 1)
        ArCompassBar(heading, modifier, composer, resolvedVersion)
    }
}
