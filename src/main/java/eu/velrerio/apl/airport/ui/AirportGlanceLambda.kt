/*
 * Lazy-list item content that forwards its captured glance values to AirportGlance, or skips the
 * group when shouldExecute declines to run it.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

class AirportGlanceLambda(
    val display: AirportDetailsDisplay,
    val shouldBypassGroupVisibility: Boolean,
    val onClick: () -> Unit,
    val groupCount: Int,
    val onSelectGroup: (Any) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        flags: Int,
    ) {
        // Only flags with bit 4 set and bit 0 clear, such as 16, make parametersChanged false.
        val parametersChanged = (flags and 0x11) != 16
        val lowBit = flags and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(lowBit, parametersChanged)) {
            AirportGlance(display, shouldBypassGroupVisibility, onClick, groupCount, onSelectGroup, gapComposer, 8)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
