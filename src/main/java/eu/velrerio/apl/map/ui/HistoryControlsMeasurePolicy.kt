/*
 * Measures the history controls row at its natural width first and falls back to a compact variant
 * only if that width exceeds the incoming maximum. The chosen placeable alone sets the layout size
 * and is placed at the origin.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

private class HistoryControlsMeasurePolicy(
    private val enabled: Boolean,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val view: NativeMapViewModel.HistoryView,
    private val onToggle: () -> Unit,
    private val label: String,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult = with(scope) {
        val measureConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // An unbounded maxWidth lets the full row report its natural width, so the check below
        // compares real demand against the limit, e.g. 420px wanted against a 360px maximum
        // selects compact.
        var placeable = subcompose("full") {
            ControlsRow(enabled, onPrevious, onNext, view, onToggle, label, compact = false)
        }.first().measure(measureConstraints.copy(maxWidth = Int.MAX_VALUE))

        if (placeable.width > constraints.maxWidth) {
            // A separate slot key keeps this composition apart from the full one, and the compact
            // row is measured within the real maximum width.
            placeable = subcompose("compact") {
                ControlsRow(enabled, onPrevious, onNext, view, onToggle, label, compact = true)
            }.first().measure(measureConstraints)
        }

        layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }
}
