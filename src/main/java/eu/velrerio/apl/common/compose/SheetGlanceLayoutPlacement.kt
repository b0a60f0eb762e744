/*
 * Places the pieces measured by SheetGlanceLayoutMeasurePolicy at the offsets it computed. The
 * media goes at the top, the title at its blended position, the buttons stacked from the title's
 * offset, the footer below the body, and the trailing element near the end edge. placeRelative
 * mirrors the x positions in right-to-left layouts.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp

class SheetGlanceLayoutPlacement(
    private val media: Placeable,
    private val mediaX: Int,
    private val title: Placeable,
    private val titleX: Int,
    private val titleY: Int,
    private val actionsOffset: Int,
    private val actions: List<Placeable>,
    private val footer: Placeable?,
    private val padding: Int,
    private val height: Int,
    private val gap: Int,
    private val trailing: Placeable?,
    private val arrangement: SheetGlanceArrangement,
    private val verticalPadding: Int,
    private val width: Int,
    private val trailingGap: Int,
    private val actionCenter: Dp,
    private val sideProgress: Float,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            media.placeRelative(mediaX, 0)
            title.placeRelative(titleX, titleY)
            // Each action starts where the previous one ended. It slides from the title's x toward
            // end alignment as sideProgress runs from 0 to 1.
            actions.fold(titleY + actionsOffset) { y, actionPlaceable ->
                val endAligned = width - padding - actionPlaceable.width
                actionPlaceable.placeRelative(lerp(titleX, endAligned, sideProgress), y)
                y + actionPlaceable.height
            }
            footer?.placeRelative(padding, height + gap)
            trailing?.let {
                // The trailing element is vertically centred on actionCenter, measured from the
                // top padding or, when STACKED, from the title's top. Its end sits trailingGap
                // from the edge.
                val y = when (arrangement) {
                    SheetGlanceArrangement.SIDE_BY_SIDE -> verticalPadding
                    SheetGlanceArrangement.STACKED -> titleY
                } + actionCenter.roundToPx() - it.height / 2
                it.placeRelative(width - trailingGap - it.width, y)
            }
        }
    }
}
