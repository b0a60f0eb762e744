/*
 * Routes one composable lambda to one of six hosts by kind. Kinds 0 and 1 invoke it directly,
 * passing a bare Modifier or FlowRowScopeInstance as its first argument. Kinds 2 to 5 hand it to
 * LazySaveableStateHolderProvider, AlertDialogFlowRow, DragHandleWithTooltip or StatusCard.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderProvider
import androidx.compose.material3.AlertDialogFlowRow_ixp7dh8
import androidx.compose.material3.DragHandleWithTooltip
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.velrerio.apl.main.ui.settings.deletion.StatusCard

/**
 * Wraps a composable lambda and hands it to the container selected by [kind].
 */
class SearchScreenSlotContent(
    val content: ComposableLambdaImpl,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

    constructor(content: ComposableLambdaImpl, flags: Int, kind: Int) : this(content, kind)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as GapComposer
                // The lambda runs only when shouldExecute allows it from the low bits of changed.
                // Otherwise skipToGroupEnd keeps what it drew before.
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    content.invoke(Modifier, composerImpl, 54)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            1 -> {
                val composerImpl = composer as GapComposer
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    content.invoke(FlowRowScopeInstance, composerImpl, 6)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            // Each host receives a fixed changed value rather than the one passed to invoke.
            2 -> LazySaveableStateHolderProvider(content, composer, updateChangedFlags(7))
            3 -> AlertDialogFlowRow_ixp7dh8(content, composer, updateChangedFlags(439))
            4 -> DragHandleWithTooltip(content, composer, updateChangedFlags(55))
            else -> StatusCard(content, composer, updateChangedFlags(7))
        }
    }
}
