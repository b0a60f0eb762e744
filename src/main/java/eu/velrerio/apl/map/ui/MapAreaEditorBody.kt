/*
 * Builds the scrolling editor content for an area watch from an AreaDraft plus values and
 * callbacks supplied by the caller. Fields and buttons are disabled while the draft is saving, and
 * a reset warning appears when the draft no longer matches the saved watch. The Delete button does
 * not delete anything itself; it only sets the shared showDeleteDialog flag, so the caller that
 * owns that flag can ask for confirmation.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.R
import eu.velrerio.apl.map.ui.NativeMapViewModel.AreaDraft
import eu.velrerio.apl.watch.ui.AltitudeBand
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFields
import eu.velrerio.apl.watch.ui.LocationRadiusPicker

/**
 * Editor content for an area watch: label, radius, altitude band and the action row.
 */
@Composable
internal fun MapAreaEditorBody(
    draft: AreaDraft,
    onLabelChange: (String) -> Unit,
    radiusMeters: Float?,
    radiusStops: List<Float>,
    onRadiusChange: (Float) -> Unit,
    bandInput: AltitudeBandInput,
    onBandChange: (AltitudeBandInput) -> Unit,
    onSave: () -> Unit,
    onRadiusCommit: (Float) -> Unit,
    canSave: Boolean,
    showDeleteDialog: MutableState<Boolean>
) {
    val original = draft.original
    val editing = draft.editing
    val saving = draft.saving
    val scroll = rememberScrollState()
    // Vertical scrolling keeps the action row reachable when the fields are taller than the host
    // overlay.
    Column(Modifier.verticalScroll(scroll).padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 8.dp)) {
        // The title switches to the edit wording whenever the draft is editing an existing watch.
        Text(
            stringResource(if (editing != null) R.string.map_area_watch_edit_title else R.string.map_area_watch_title),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(12.dp))
        // While the draft is resolving, the supporting text shows a resolving hint under the label
        // field.
        OutlinedTextField(
            value = draft.label,
            onValueChange = onLabelChange,
            label = { Text(stringResource(R.string.watchlist_label_description)) },
            singleLine = true,
            enabled = !saving,
            modifier = Modifier.fillMaxWidth(),
            supportingText = if (draft.resolving) {{ Text(stringResource(R.string.watch_location_resolving_label)) }} else null,
        )
        Spacer(Modifier.height(12.dp))
        // With a null radius, no picker is drawn at all and the band fields move up.
        radiusMeters?.let { LocationRadiusPicker(radiusStops, it, onRadiusChange, enabled = !saving) }
        LocationAltitudeBandFields(
            input = bandInput,
            onInputChange = onBandChange,
            enabled = !saving,
            modifier = Modifier.padding(top = 12.dp),
        )
        // Warn when position, radius or altitude band differ from the saved watch.
        val changed = original != null && (
            draft.latitude != original.area.latitude ||
                draft.longitude != original.area.longitude ||
                radiusMeters != original.area.radiusMeters ||
                (draft.bandInput?.band?.let { it != AltitudeBand(original.minAltitudeFt, original.maxAltitudeFt) } ?: false))
        // The radius checked here is the passed-in radiusMeters, not a draft field. A null draft
        // band counts as unchanged, and a new draft with no original never shows the warning.
        if (changed) {
            Text(
                stringResource(R.string.watch_location_reset_warning),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.tertiary,
            )
        }
        // spacedBy with Alignment.End packs the buttons to the right, 8dp apart.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            // Delete is offered only when the draft edits an existing watch.
            if (editing != null) {
                TextButton(onClick = { showDeleteDialog.value = true }, enabled = !saving) { Text(stringResource(R.string.general_delete_action)) }
                // The weighted spacer takes all free width, which pushes Delete to the start while
                // the other buttons stay at the end.
                Spacer(Modifier.weight(1f))
            }
            // Submit is gated only by saving, not by canSave.
            TextButton(onClick = onSave, enabled = !saving) {
                Text(stringResource(R.string.map_area_watch_submit))
            }
            // Done is gated by canSave instead, and a click does nothing when radiusMeters is
            // null.
            TextButton(onClick = { if (radiusMeters != null) onRadiusCommit(radiusMeters) }, enabled = canSave) {
                Text(stringResource(R.string.general_done_action))
            }
        }
    }
}
