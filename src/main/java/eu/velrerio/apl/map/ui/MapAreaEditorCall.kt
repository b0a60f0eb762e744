package eu.velrerio.apl.map.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.R
import eu.velrerio.apl.map.ui.NativeMapViewModel.AreaDraft
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.AltitudeBound
import eu.velrerio.apl.watch.ui.altitudeBandUnit

/**
 * Chooses what the area-watch overlay shows: a spinner while the draft loads, an error with a
 * Cancel button, or the editor body. The editor body is hosted according to MapOverlayMode. The
 * delete-confirmation flag is remembered here and passed into MapAreaEditorBody, so the body's
 * Delete button opens the dialog owned by this function. onDelete runs only from that dialog's
 * confirm button.
 */
@Composable
fun MapAreaEditor(
    draft: AreaDraft,
    radiusStops: List<Float>,
    radiusMeters: Float?,
    mode: MapOverlayMode,
    onLabelChange: (String) -> Unit,
    onRadiusChange: (Float) -> Unit,
    onBandChange: (AltitudeBandInput) -> Unit,
    onSave: () -> Unit,
    onRadiusCommit: (Float) -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) {
    // Loading takes precedence over everything else; the early return means no dialog state or
    // body is composed.
    if (draft.loading) {
        Box(modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val error = draft.error
    // Error takes precedence over the editor, and the only way out offered is onCancel.
    if (error != null) {
        Column(modifier.fillMaxWidth().padding(24.dp)) {
            Text(error, color = MaterialTheme.colorScheme.error)
            Spacer(Modifier.height(8.dp))
            TextButton(onClick = onCancel) { Text(stringResource(R.string.general_cancel_action)) }
        }
        return
    }

    // remember keeps the flag across recompositions while the editor stays on screen.
    val showDeleteDialog = remember { mutableStateOf(false) }
    if (showDeleteDialog.value) {
        // The confirm button clears the flag before calling onDelete, so the dialog is closed
        // whatever onDelete does next.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    onDelete()
                }) { Text(stringResource(R.string.general_delete_action)) }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text(stringResource(R.string.general_cancel_action)) } },
            title = { Text(stringResource(R.string.map_area_watch_edit_title)) },
            text = { Text(stringResource(R.string.map_area_delete_message)) },
        )
    }

    // A draft without band input gets an empty band in altitudeBandUnit() with null, blank bounds.
    // This fallback is not stored in the draft; it reaches the draft only through onBandChange.
    val bandInput = draft.bandInput ?: AltitudeBandInput(altitudeBandUnit(), AltitudeBound(null, ""), AltitudeBound(null, ""))
    // Wrapping the body in a lambda lets DOCK and SHEET host the same content.
    val actions: @Composable () -> Unit = {
        MapAreaEditorBody(
            draft = draft,
            onLabelChange = onLabelChange,
            radiusMeters = radiusMeters,
            radiusStops = radiusStops,
            onRadiusChange = onRadiusChange,
            bandInput = bandInput,
            onBandChange = onBandChange,
            onSave = onSave,
            onRadiusCommit = onRadiusCommit,
            canSave = draft.canSave,
            showDeleteDialog = showDeleteDialog,
        )
    }

    // Only BAR receives the caller's modifier. BAR shows a titled pill with no actions, so no
    // editing is possible in that mode, and dismissing the SHEET maps to onCancel.
    when (mode) {
        MapOverlayMode.DOCK -> MapOverlayPanel(modifier = Modifier, actions = actions)
        MapOverlayMode.BAR -> MapOverlayPill(
            label = stringResource(R.string.map_area_watch_title),
            actions = null,
            modifier = modifier,
            background = { Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primaryContainer)) },
        )
        MapOverlayMode.SHEET -> MapOverlaySheet(onDismiss = onCancel, modifier = Modifier.fillMaxWidth(), actions = actions)
    }
}
