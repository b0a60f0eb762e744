/*
 * Shows the location area as an editor when isEditing is true, passing it the status, radius and
 * both change callbacks, and otherwise as a read-only summary that gets only the status and
 * onEdit.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composable
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.ui.details.LocationAreaEditor
import eu.velrerio.apl.watch.ui.details.LocationAreaSummary

@Composable
private fun LocationAreaContent(
    isEditing: Boolean,
    status: LocationWatch.Status,
    radius: Int,
    onRadiusChange: (Int) -> Unit,
    onAreaChange: (Double, Double, Int, String) -> Unit,
    onEdit: (Boolean) -> Unit,
) {
    if (isEditing) {
        LocationAreaEditor(status, radius, onRadiusChange, onAreaChange)
    } else {
        LocationAreaSummary(status, onEdit)
    }
}
