/*
 * Forwards visible and content to HistoryShown with fixed flags from updateChangedFlags(391),
 * whatever changed value it receives.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class NativeMapScreenHistoryShownLambda(
    val visible: State<Boolean>,
    val content: ComposableLambdaImpl,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        HistoryShown(visible, content, composer, updateChangedFlags(391))
    }
}
