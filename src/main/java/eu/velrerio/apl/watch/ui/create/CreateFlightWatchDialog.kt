/*
 * Builds the add dialogs for aircraft, flight and squawk watches on one shared dialog, each host
 * handing it its strings, prefill, gating state and a check for the value. A host passes its view
 * model to the navigation and error event handlers, collects one gating flow (the limit for
 * aircraft and flights, the permission for squawks) and routes Add, Upgrade and Cancel to the view
 * model. The shared dialog keeps the typed value and note in saveable state, trims them, and
 * enables Add only while every gate passes. The explicit-composer overloads run the same hosts
 * with a given composer and fall back to the Hilt view model when none is passed.
 */
package eu.velrerio.apl.watch.ui.create

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.velrerio.apl.R
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.watch.core.WatchLimit

/**
 * The add-aircraft dialog: the aircraft's hex code and a note, prefilled from [hex] and [note].
 */
@Composable
fun CreateAircraftWatchDialogHost(
    hex: String?,
    note: String?,
    vm: CreateAircraftWatchViewModel = hiltViewModel(),
) {
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    // collectAsStateWithLifecycle gathers the limit only while the lifecycle is at least started;
    // the aircraft and flight hosts pass isAllowed as true, so the limit and the value check are
    // their only gates.
    val limit by vm.limit.collectAsStateWithLifecycle()
    // The check sees the trimmed input: " a1B2c3 " becomes "a1B2c3", six characters that are each
    // a digit or, lowercased, a to f, so Add can turn on; "a1b2c" has five and keeps Add off.
    CreateWatchDialog(
        title = stringResource(R.string.watch_list_item_add_title),
        message = stringResource(R.string.watch_list_add_aircraft_msg),
        inputLabel = stringResource(R.string.watch_list_add_watch_type_label_aircraft),
        initialInput = hex,
        initialNote = note,
        limit = limit,
        isAllowed = true,
        // An ICAO24 address is six hex digits.
        isValid = { it.length == 6 && it.all { c -> c.isDigit() || c.lowercaseChar() in 'a'..'f' } },
        onCreate = { input, text -> vm.createAircraftWatch(input, text) },
        onUpgrade = { vm.navTo(DestinationUpgrade.INSTANCE) },
        onDismiss = { vm.navUp() },
    )
}

/**
 * The add-flight dialog: the flight's callsign and a note, prefilled from [callsign] and [note].
 */
@Composable
fun CreateFlightWatchDialogHost(
    callsign: String?,
    note: String?,
    vm: CreateFlightWatchViewModel = hiltViewModel(),
) {
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    val limit by vm.limit.collectAsStateWithLifecycle()
    // The check needs more than five characters after trimming: "AB123" keeps Add off, while
    // "ABC123" turns it on as long as no limit is reached.
    CreateWatchDialog(
        title = stringResource(R.string.watch_list_add_flight_title),
        message = stringResource(R.string.watch_list_add_flight_msg),
        inputLabel = stringResource(R.string.watch_list_add_watch_type_label_flight),
        initialInput = callsign,
        initialNote = note,
        limit = limit,
        isAllowed = true,
        // As the flight form always checked: more than five characters.
        isValid = { it.length > 5 },
        onCreate = { input, text -> vm.createFlightWatch(input, text) },
        onUpgrade = { vm.navTo(DestinationUpgrade.INSTANCE) },
        onDismiss = { vm.navUp() },
    )
}

/**
 * The add-squawk dialog: the four-digit code and a note, prefilled from [squawk] and [note]. Add
 * stays off while the access does not allow squawk watches.
 */
@Composable
fun CreateSquawkWatchDialogHost(
    squawk: String?,
    note: String?,
    vm: CreateSquawkWatchViewModel = hiltViewModel(),
) {
    NavigationEventHandler(vm)
    ErrorEventHandler(vm)
    // While this is false, the dialog shows the feeder-required line and keeps Add off whatever is
    // typed.
    val isAllowed by vm.isAllowed.collectAsStateWithLifecycle()
    // With limit null, no notice shows and limitReached stays false, so only isAllowed and the
    // four-digit check gate Add: "7700" passes and "770" does not.
    CreateWatchDialog(
        title = stringResource(R.string.watch_list_add_squawk_title),
        message = stringResource(R.string.watch_list_add_squawk_msg),
        inputLabel = stringResource(R.string.watch_list_add_watch_type_label_squawk),
        initialInput = squawk,
        initialNote = note,
        limit = null,
        isAllowed = isAllowed,
        // Squawk codes are exactly four digits.
        isValid = { it.length == 4 && it.all { c -> c.isDigit() } },
        onCreate = { input, text -> vm.createSquawkWatch(input, text) },
        onUpgrade = { vm.navTo(DestinationUpgrade.INSTANCE) },
        onDismiss = { vm.navUp() },
    )
}

/*
 * The add dialogs in the explicit-composer form the watch navigation's compiled entries call; a
 * null view model takes the dialog's own.
 */

fun CreateAircraftWatchDialogHost(hex: String?, note: String?, vm: CreateAircraftWatchViewModel?, composer: Composer, changed: Int) =
    invokeComposable(composer) {
        // A null view model calls the overload without one, so its default hiltViewModel()
        // supplies it; otherwise the given view model is used.
        if (vm == null) CreateAircraftWatchDialogHost(hex, note) else CreateAircraftWatchDialogHost(hex, note, vm)
    }

fun CreateFlightWatchDialogHost(callsign: String?, note: String?, vm: CreateFlightWatchViewModel?, composer: Composer, changed: Int) =
    invokeComposable(composer) {
        if (vm == null) CreateFlightWatchDialogHost(callsign, note) else CreateFlightWatchDialogHost(callsign, note, vm)
    }

fun CreateSquawkWatchDialogHost(squawk: String?, note: String?, vm: CreateSquawkWatchViewModel?, composer: Composer, changed: Int) =
    invokeComposable(composer) {
        if (vm == null) CreateSquawkWatchDialogHost(squawk, note) else CreateSquawkWatchDialogHost(squawk, note, vm)
    }

/** This form takes no label: the dialog looks one up for the coordinates. */
fun CreateLocationWatchDialogHost(
    latitude: Double?,
    longitude: Double?,
    note: String?,
    vm: CreateLocationWatchViewModel?,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) {
    if (vm == null) {
        // A null label makes a fresh draft start with an empty label whose labelEdited flag is
        // false, as the location host's prefill sets it.
        CreateLocationWatchDialogHost(latitude, longitude, null, note)
    } else {
        CreateLocationWatchDialogHost(latitude, longitude, null, note, vm)
    }
}

/**
 * Runs content with the caller's composer and a changed mask of 0, not the caller's changed value.
 */
private fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    // The unchecked cast lets the composable lambda be called directly with the composer and the
    // mask.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * The dialog every single-value watch is added with: [message], the limit notice while [limit] is
 * reached, the value and the note. Add is on while the value [isValid], the type [isAllowed] and
 * no limit is reached; it passes the trimmed value and note to [onCreate].
 */
@Composable
private fun CreateWatchDialog(
    title: String,
    message: String,
    inputLabel: String,
    initialInput: String?,
    initialNote: String?,
    limit: WatchLimit?,
    isAllowed: Boolean,
    isValid: (String) -> Boolean,
    onCreate: (String, String) -> Unit,
    onUpgrade: () -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable uses the initial value only on first composition and keeps the typed text
    // across configuration changes; a later, different initialInput does not reset the field, and
    // a null prefill starts it empty.
    var input by rememberSaveable { mutableStateOf(initialInput ?: "") }
    var note by rememberSaveable { mutableStateOf(initialNote ?: "") }
    // The trimmed value is what isValid checks and what Add passes on, so surrounding spaces never
    // count toward the length rules.
    val value = input.trim()
    // A limit counts as reached only when it is non-null and its reached field is non-null; a null
    // limit, as the squawk host passes, never blocks Add.
    val limitReached = limit?.reached != null
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                Text(message)
                // limitReached alone already implies limit is non-null, but the explicit limit !=
                // null test is what lets Kotlin smart-cast limit for the notice call.
                if (limit != null && limitReached) {
                    Spacer(Modifier.height(8.dp))
                    WatchLimitNotice(limit, onUpgrade)
                }
                // Shown only when the host reports the type as not allowed; Add is then off
                // regardless of the input.
                if (!isAllowed) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.watch_create_feeder_required),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.height(16.dp))
                // Single-line field; each keystroke writes input, which recomputes value and the
                // Add state on the next recomposition.
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(inputLabel) },
                    singleLine = true,
                )
                Spacer(Modifier.height(16.dp))
                // The note field allows several lines and has no check of its own; it is trimmed
                // only when Add is pressed.
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.watch_create_note_label)) },
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onCreate(value, note.trim()) },
                enabled = isAllowed && !limitReached && isValid(value),
            ) {
                Text(stringResource(R.string.common_add_action))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.common_cancel_action))
            }
        },
    )
}
