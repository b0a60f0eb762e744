/*
 * Shows a single legend entry with the stored colour and label when invoked from composable code.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public class ActivityGridPartLambda(
    private val color: Color,
    private val label: String,
) {
    @Composable
    public operator fun invoke() {
        LegendEntry(
            color = color,
            label = label,
        )
    }
}
