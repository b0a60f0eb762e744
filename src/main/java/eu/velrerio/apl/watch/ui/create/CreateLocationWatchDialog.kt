/*
 * Builds the dialog that adds a location watch, with its draft (input text, resolved coordinates,
 * label, radius pick, note) held in the view model and only the altitude band held locally. On
 * first entry it prefills the draft from the arguments and asks the view model to resolve any
 * given coordinates; the resolve button and the current-location button also ask for resolution.
 * The view model's flows report the permission, the radius cap, progress and device-location
 * failure. The radius picker offers the fixed stops under the cap, and Add sends the nearest
 * allowed stop and the band's bounds to the view model's create.
 */
package eu.velrerio.apl.watch.ui.create

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.AltitudeBound
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFields
import eu.velrerio.apl.watch.ui.LocationRadiusPicker
import eu.velrerio.apl.watch.ui.altitudeBandUnit

/** The radius stops in km, the smallest a location watch may have first; capped by the access. */
private val RADIUS_STOPS_KM = listOf(2, 5, 10, 25, 50, 100, 150, 250)

/** The radius a new location watch starts with, in km. */
private const val DEFAULT_RADIUS_KM = 10

/**
 * The add-location dialog: a place or coordinates (found by the view model, or the device's
 * location), its label, the radius, the altitude band and a note. [latitude], [longitude], [label]
 * and [note] prefill the draft once; coordinates without a label get their label looked up.
 */
@Composable
fun CreateLocationWatchDialogHost(
    latitude: Double?,
    longitude: Double?,
    label: String?,
    note: String?,
    vm: CreateLocationWatchViewModel = hiltViewModel(),
) {
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    // Keyed on Unit, the effect runs each time the host enters composition; the initialized check
    // makes the prefill happen once per view model, so re-entering, for example after a
    // configuration change, does not overwrite what the user typed.
    LaunchedEffect(Unit) {
        if (vm.draft.initialized) return@LaunchedEffect
        // Coordinates become text only when both are present: 48.1 and 11.5 give "48.1, 11.5"; a
        // missing one leaves the input empty.
        val coordinates = if (latitude != null && longitude != null) "$latitude, $longitude" else ""
        vm.updateDraft {
            // A given label is marked as edited, so it counts as the user's own; a null label
            // leaves the label empty and unedited.
            copy(
                input = coordinates,
                label = label ?: "",
                labelEdited = label != null,
                note = note ?: "",
                initialized = true,
            )
        }
        // Runs after the draft already holds the text, and only for non-empty coordinates; with
        // none, the dialog waits for the user to enter or fetch a location.
        if (coordinates.isNotEmpty()) vm.resolveInput(coordinates)
    }
    val isAllowed by vm.isAllowed.collectAsStateWithLifecycle()
    val maxRadiusKm by vm.maxRadiusKm.collectAsStateWithLifecycle()
    // While resolving, the resolve button, the current-location button and Add are all off, and
    // the progress row takes the place of the unavailable message.
    val isResolving by vm.isResolving.collectAsStateWithLifecycle()
    val deviceLocationUnavailable by vm.deviceLocationUnavailable.collectAsStateWithLifecycle()
    val draft = vm.draft
    val unit = altitudeBandUnit()
    // Keyed on the unit, so a change of altitude unit resets both bounds to empty.
    var altitude by remember(unit) {
        mutableStateOf(AltitudeBandInput(unit, AltitudeBound(null, ""), AltitudeBound(null, "")))
    }
    // Keeps the stops at or under the cap and multiplies km by 1000: a cap of 30 gives 2000, 5000,
    // 10000 and 25000, while a cap of 1 leaves no stop and falls back to the single stop 1000, so
    // the list is never empty.
    val radiusStops = RADIUS_STOPS_KM.filter { it <= maxRadiusKm }.ifEmpty { listOf(maxRadiusKm) }.map { it * 1000f }
    // Without a pick the radius is 10000 even if the cap removed that stop; Add sends the nearest
    // allowed stop, so with a 5 km cap 10000 becomes 5000, and a tie such as 3500 between 2000 and
    // 5000 goes to the earlier stop, 2000.
    val radius = draft.pickedRadius ?: (DEFAULT_RADIUS_KM * 1000f)
    // Add needs both coordinates, and the label field appears only once they are set.
    val hasLocation = draft.latitude != null && draft.longitude != null
    // A null band keeps Add off; the click handler checks it again before calling create.
    val band = altitude.band

    AlertDialog(
        onDismissRequest = { vm.navUp() },
        title = { Text(stringResource(R.string.watch_type_location_label)) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // Without permission only the notice shows and the rest of the form is skipped;
                // Add is also off through isAllowed.
                if (!isAllowed) {
                    Text(stringResource(R.string.watch_location_not_allowed_msg))
                    return@Column
                }
                Text(stringResource(R.string.watch_list_add_location_msg))
                Spacer(Modifier.height(16.dp))
                OutlinedTextField(
                    value = draft.input,
                    onValueChange = { text -> vm.updateDraft { copy(input = text) } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.watch_input_latlon_label)) },
                    singleLine = true,
                    trailingIcon = {
                        TextButton(
                            onClick = { vm.resolveInput(draft.input) },
                            enabled = draft.input.isNotBlank() && !isResolving,
                        ) {
                            Text(stringResource(R.string.watch_list_add_location_resolve_action))
                        }
                    },
                )
                // Asks the view model for the device's location; when that fails, the unavailable
                // line below shows while nothing is resolving.
                TextButton(onClick = { vm.resolveLocation() }, enabled = !isResolving) {
                    Text(stringResource(R.string.watch_list_add_location_use_current))
                }
                if (isResolving) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.watch_location_resolving_label),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else if (deviceLocationUnavailable) {
                    Text(
                        text = stringResource(R.string.watch_list_add_location_unavailable),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (hasLocation) {
                    Spacer(Modifier.height(8.dp))
                    // Editing the label sets labelEdited, marking the text as the user's own.
                    OutlinedTextField(
                        value = draft.label,
                        onValueChange = { text -> vm.updateDraft { copy(label = text, labelEdited = true) } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.watch_create_label_label)) },
                        singleLine = true,
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The picker gets the stops and the current radius, which need not be one of them;
                // a pick is stored in the draft as given.
                LocationRadiusPicker(
                    items = radiusStops,
                    radius = radius,
                    onRadiusChange = { picked -> vm.updateDraft { copy(pickedRadius = picked) } },
                )
                Spacer(Modifier.height(8.dp))
                // Band edits stay in local state, not in the draft, and reach the view model only
                // through Add.
                LocationAltitudeBandFields(
                    input = altitude,
                    onInputChange = { altitude = it },
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = draft.note,
                    onValueChange = { text -> vm.updateDraft { copy(note = text) } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.watch_create_note_label)) },
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val chosen = band ?: return@TextButton
                    vm.create(radiusStops.minBy { kotlin.math.abs(it - radius) }, chosen.minFt, chosen.maxFt)
                },
                enabled = isAllowed && hasLocation && band != null && !isResolving,
            ) {
                Text(stringResource(R.string.common_add_action))
            }
        },
        dismissButton = {
            TextButton(onClick = { vm.navUp() }) {
                Text(stringResource(R.string.common_cancel_action))
            }
        },
    )
}
