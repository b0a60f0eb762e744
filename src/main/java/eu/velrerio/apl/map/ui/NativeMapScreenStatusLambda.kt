/*
 * Forwards the captured count and active text states, both callbacks, the enabled flag and the
 * modifier to MapStatus, with a fixed change flag from updateChangedFlags(1).
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class NativeMapScreenStatusLambda(
    val countState: State<Int>,
    val activeState: State<String>,
    val onToggle: () -> Unit,
    val enabled: Boolean,
    val onClear: () -> Unit,
    val modifier: Modifier,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        MapStatus(countState, activeState, onToggle, enabled, onClear, modifier, composer, updateChangedFlags(1))
    }
}
