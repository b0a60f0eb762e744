/*
 * Renders the airport details sheet inside a constrained box. The density and maximum width give a
 * 3:2 media spec, and expanded picks the peek values. The close control, trailing controls and
 * header are wrapped as keyed composable slots, and everything is passed with onClose and onSelect
 * to one SheetGlanceLayout call.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.platform.LocalDensity
import eu.velrerio.apl.ar.ui.ArLabelCardLambda
import eu.velrerio.apl.ar.ui.ArScreenLambda
import eu.velrerio.apl.common.compose.SheetGlanceArrangement
import eu.velrerio.apl.common.compose.SheetGlanceLayout
import eu.velrerio.apl.common.compose.grownMediaWidthDp
import eu.velrerio.apl.map.ui.MapControlsLambda
import eu.velrerio.apl.watch.ui.thumbnail.MapPointThumbnailSpec
import kotlin.math.roundToInt

/**
 * The airport side-sheet layout: sizes the media from the available width and hands the media, the
 * controls and the label card to the shared [SheetGlanceLayout] in the stacked arrangement.
 */
class AirportDetailsSheetLayout(
    private val mediaSize: Int,
    private val expanded: Boolean,
    private val onClose: () -> Unit,
    private val onSelect: ((Any?) -> Unit)?,
    private val display: AirportDetailsDisplay?,
    private val isSupported: Boolean,
    private val subtitle: String?,
    private val state: State<*>,
    private val headline: String,
    private val detail: String,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(p1: BoxWithConstraintsScope, p2: Composer, p3: Int) {
        var p3 = p3
        // Zero under mask 6 means p1's change state is unknown, so the composer is asked: 4 marks
        // it changed and 2 marks it unchanged.
        if ((p3 and 6) == 0) {
            p3 = p3 or (if (p2.changed(p1)) 4 else 2)
        }
        // The body runs based on bit 0 and on whether the bits under 19 differ from 18; otherwise
        // skipToGroupEnd keeps the earlier output.
        if (p2.shouldExecute(p3 and 1, (p3 and 19) != 18)) {
            val density = p2.consume(LocalDensity)
            val mediaWidth = grownMediaWidthDp(density, p1.constraints.maxWidth, mediaSize)
            // A width of 300 gives 300 by 200, and a width of 0 gives 1 by 1, because both sides
            // are clamped to at least 1.
            val sheetMedia = MapPointThumbnailSpec(
                mediaWidth.coerceAtLeast(1),
                (mediaWidth / 1.5f).roundToInt().coerceAtLeast(1),
            )
            // Expanded gives 144 and 1.5; collapsed gives 88 and 1.0.
            val peekHeight = if (expanded) 144.0f else 88.0f
            val mediaPeekFraction = if (expanded) 1.5f else 1.0f
            // Fixed, distinct keys let the composer keep each slot lambda across recompositions.
            val closeControl = composableLambda(p2, 55466528, true, ArScreenLambda(27, display, sheetMedia))
            val trailingControls = composableLambda(
                p2,
                1007298367,
                true,
                MapControlsLambda(display, isSupported, subtitle, state, 2),
            )
            val header = composableLambda(p2, 1959130206, true, ArLabelCardLambda(display, headline, detail, 10))
            SheetGlanceLayout(
                onClose,
                closeControl,
                trailingControls,
                header,
                null,
                SheetGlanceArrangement.STACKED,
                expanded,
                peekHeight,
                mediaPeekFraction,
                mediaSize,
                null,
                null,
                0.0f,
                onSelect,
                p2,
                200112,
                0,
                7184,
            )
        } else {
            p2.skipToGroupEnd()
        }
    }
}
