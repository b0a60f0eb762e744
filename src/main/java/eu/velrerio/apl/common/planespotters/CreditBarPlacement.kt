/*
 * Positions the credit bar's title and optional credit label for one expansion fraction;
 * CreditBar's measure policy builds a new one on each layout pass.
 */
package eu.velrerio.apl.common.planespotters

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.lerp

import kotlin.math.roundToInt

class CreditBarPlacement(
    private val totalWidth: Int,
    private val titlePlaceable: Placeable,
    private val textMargin: Int,
    private val aircraftCardExtend: Float,
    private val maxTextX: Int,
    private val creditPlaceable: Placeable?,
    private val creditsAlpha: Float,
    private val floatDistance: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            val centerX = (totalWidth - titlePlaceable.width) / 2
            // Fraction 0 keeps the title centred (a 400 px bar with a 200 px title gives x 100),
            // and fraction 1 moves it to textMargin; the cap keeps the title clear of the credit.
            val expandedX = lerp(centerX, textMargin, aircraftCardExtend)
            titlePlaceable.placeRelative(expandedX.coerceAtMost(maxTextX - titlePlaceable.width), 0)

            creditPlaceable?.let { credit ->
                val creditX = totalWidth - textMargin - credit.width
                // Alpha 0 shifts the credit a full floatDistance to the right, and alpha 1 leaves
                // it at its resting x, so it slides in as it fades in.
                val floatOffset = ((1f - creditsAlpha) * floatDistance).roundToInt()
                credit.placeRelativeWithLayer(creditX + floatOffset, 0) { alpha = creditsAlpha }
            }
        }
    }
}
