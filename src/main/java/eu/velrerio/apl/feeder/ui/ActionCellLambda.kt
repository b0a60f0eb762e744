/*
 * Forwards its icon, label, click handler, modifier and enabled and highlighted flags, unchanged
 * and in order, to ActionCell from the airport UI package, adding no state or logic.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.airport.ui.ActionCell

@Composable fun ActionCellLambda(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    highlighted: Boolean,
) {
    ActionCell(
        icon,
        label,
        onClick,
        modifier,
        enabled,
        highlighted,
    )
}
