/*
 * Shows the screen for linking a receiver and binds it to its view model. FeederRegisterScreenHost
 * collects the view model's state and one-off events, turns FeedersFound events into snackbars,
 * and maps each screen callback onto a view model call. FeederRegisterScreen keeps no state but
 * the manual-entry dialog flag, picks a linked card or a detection card from state.isLinked, and
 * hands the dialog's raw text back through onLinkClick.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.airport.ui.AirportDetailsSheetLambda
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.twotone.CellTower
import androidx.compose.material.icons.twotone.Done
import androidx.compose.material.icons.twotone.Lan
import androidx.compose.material.icons.twotone.OpenInNew
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler

/**
 * Every action leaves through the callbacks, and notice is only forwarded to the register body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeederRegisterScreen(
    state: FeederRegisterViewModel.State,
    snackbarHostState: SnackbarHostState,
    onBack: () -> Unit,
    onManualEntry: () -> Unit,
    onFeederFound: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onLinkSelected: () -> Unit,
    onRetry: () -> Unit,
    notice: UpdateRequiredNotice? = null,
) {
    // Kept as a plain State object, not delegated, because the same object is handed to the
    // register body; the dialog at the end shows while its value is true.
    val showManualEntry = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.upgrade_register_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        UpgradeScreenContent(paddingValues) {
            UpgradeHeroCard(
                stringResource(R.string.upgrade_register_msg),
                icon = Icons.TwoTone.CellTower,
            )
            // A linked installation gets a card whose only action goes back; otherwise the
            // detection card lets the user pick or enter a receiver.
            if (state.isLinked) {
                // Success card
                UpgradeSectionCard(
                    stringResource(R.string.upgrade_register_already_linked_title),
                    Icons.TwoTone.CellTower,
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.TwoTone.Done, contentDescription = null)
                    }
                }
            } else {
                // Unlinked: the first commit's register body (AirportDetailsSheetLambda, its else
                // variant): what detection found, the candidates, the error, and the actions to
                // enter an id, detect again and link the selected candidate.
                @Suppress("UNCHECKED_CAST")
                val body = AirportDetailsSheetLambda(
                    state, notice, onFeederFound as Function1<*, *>, onLinkSelected, onRetry, showManualEntry,
                ) as @Composable ColumnScope.() -> Unit
                UpgradeSectionCard(
                    stringResource(R.string.upgrade_register_detect_title),
                    Icons.TwoTone.Lan,
                    content = body,
                )
            }
            // Feeder browser
            UpgradeSectionCard(
                stringResource(R.string.upgrade_feeder_title),
                Icons.Outlined.Info,
            ) {
                // This goes to onManualEntry, which the host wires to openFeederSetup; the
                // typed-id dialog opens only through showManualEntry.
                IconButton(onClick = onManualEntry) {
                    Icon(Icons.TwoTone.OpenInNew, contentDescription = null)
                }
            }
        }
    }

    if (showManualEntry.value) {
        // Submit clears the flag before passing the raw text on, so the dialog closes even if
        // linking fails; nothing is trimmed or checked here, and an empty field goes on as an
        // empty string.
        ManualEntryDialog(
            onDismiss = { showManualEntry.value = false },
            onSubmit = {
                showManualEntry.value = false
                onLinkClick(it)
            },
        )
    }
}

@Composable
private fun ManualEntryDialog(
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // The dialog leaves composition when the flag is cleared, so this text is dropped and each
    // opening starts empty.
    var input by remember { mutableStateOf("") }
    // Tapping outside or pressing back calls onDismiss, the same as Cancel, and keeps nothing
    // typed.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                singleLine = true,
            )
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(input) }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
    )
}

/**
 * Navigation and error events go to shared handlers, one-off events become snackbars, and each
 * screen callback becomes a view model call.
 */
@Composable
fun FeederRegisterScreenHost(
    viewModel: FeederRegisterViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Remembered so one host state serves both the Scaffold's SnackbarHost and the event effect
    // below across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // Captured here because stringResource works only during composition, while the strings below
    // are read inside a coroutine.
    val context = LocalContext.current

    // Keyed on the view model, so collection starts once and restarts only for a new instance;
    // showSnackbar suspends until the snackbar goes, so later events wait their turn.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is FeederRegisterEvents.FeedersFound -> {
                    // A single receiver is already selected, so it can be linked from here.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(R.string.feeder_list_local_feeder_found),
                        actionLabel = if (event.count == 1) context.getString(R.string.feeder_link_action) else null,
                    )
                    // ActionPerformed can only come back when an action label was shown, that is
                    // when count is 1; with count 3 the snackbar has no button, its result is
                    // Dismissed and nothing is linked.
                    if (result == SnackbarResult.ActionPerformed) viewModel.confirm()
                }
            }
        }
    }
    // Returns before the screen while the state is still null; the handlers and the event effect
    // above are set up by then, so events are still collected.
    val state = viewModel.state.collectAsState().value ?: return

    // onLinkSelected and an accepted manual id run confirm inside viewModel.launch, while the
    // snackbar path above calls it directly from the effect's coroutine.
    FeederRegisterScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        onBack = viewModel::navUp,
        onManualEntry = viewModel::openFeederSetup,
        onFeederFound = { viewModel.selectCandidate(it) },
        onLinkClick = { input ->
            viewModel.addManual(input)
            // addManual refuses what isn't a receiver id; only an accepted id is linked.
            if (viewModel._state.value.errorCode == null) viewModel.launch { viewModel.confirm() }
        },
        onLinkSelected = { viewModel.launch { viewModel.confirm() } },
        onRetry = { viewModel.detect() },
    )
}

/** A detection that found nothing: says so, with the [host] it searched when known. */
@Composable
private fun NothingDetectedContent(host: String?) {
    Column {
        Text(stringResource(R.string.feeder_list_no_local_feeder_found), style = MaterialTheme.typography.bodyMedium)
        // A null host shows only the message line.
        if (host != null) {
            Text(host, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** [NothingDetectedContent] with an explicit composer, as the register body calls it. */
fun NothingDetected(host: String?, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { NothingDetectedContent(host) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * One receiver the screen can link: its id, the [host] it was detected at (none for one typed in),
 * marked when [isSelected]; a click on an [isEnabled] row selects it.
 */
@Composable
private fun CandidateRowContent(candidate: String, host: String?, isSelected: Boolean, isEnabled: Boolean, onClick: () -> Unit) {
    // The whole row is the click target and is announced as one radio button; a disabled row
    // ignores clicks and greys its button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = isSelected, enabled = isEnabled, role = Role.RadioButton, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the button takes no clicks of its own and the row's selectable
        // handles each one once.
        RadioButton(selected = isSelected, onClick = null, enabled = isEnabled)
        Column(modifier = Modifier.padding(start = 8.dp)) {
            Text(candidate, style = MaterialTheme.typography.bodyMedium)
            if (host != null) {
                Text(host, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/** [CandidateRowContent] with an explicit composer, as the register body calls it. */
fun CandidateRow(candidate: String, host: String?, isSelected: Boolean, isEnabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { CandidateRowContent(candidate, host, isSelected, isEnabled, onClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
