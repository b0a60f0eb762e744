/*
 * Builds the backup-and-restore screen from the view model's state. The host collects that state,
 * hooks up the view model's navigation and error events, registers the two system document pickers
 * and hands the state and its handlers to the screen. BackupRestoreScreen decides what is drawn.
 * If a result is present, the result view replaces everything else. Otherwise it shows the two
 * action cards, a progress indicator while a job runs, an options sheet when the state holds a
 * preview, and an error dialog when an error is set. Each sheet keeps its section choices in
 * remembered state keyed by its preview.
 */
package eu.velrerio.apl.backup.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material.icons.outlined.SaveAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda26
import eu.velrerio.apl.ar.ui.ArScreenKtExternalSyntheticLambda4
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler

/**
 * Backup and restore: the target file of a backup is picked with the system's create-document
 * screen, a backup to restore with its open-document screen; the picked file's sections are chosen
 * in a sheet before the backup or restore runs.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun BackupRestoreScreenHost(
    viewModel: BackupRestoreViewModel = hiltViewModel(),
) {
    // The view model's navigation and error events are handled here, apart from the state below
    // that drives what is drawn.
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // collectAsState recomposes the host with each new state the view model emits.
    val state by viewModel.state.collectAsState()

    // The picked document goes to a handler remembered per view model. This handler and the later
    // ones with indexes 1, 2 and 3 are four distinct instances of one class, told apart only by
    // that index.
    val backupLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/zip"),
        remember(viewModel) { BackupRestoreScreenLambda27(viewModel, 0) },
    )
    // The restore picker opens an existing document. Its result goes to the same handler class,
    // with index 1.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
        remember(viewModel) { BackupRestoreScreenLambda27(viewModel, 1) },
    )
    // Keyed on the launcher, so a new launcher gets a new click handler. The cast lets the
    // launcher take an input of any type.
    val onBackupClick = remember(backupLauncher) {
        ArScreenKtExternalSyntheticLambda4(backupLauncher as ManagedActivityResultLauncher<Any, *>, 1)
    }
    val onRestoreClick = remember(restoreLauncher) {
        ArScreenKtExternalSyntheticLambda4(restoreLauncher as ManagedActivityResultLauncher<Any, *>, 2)
    }

    // The arguments follow the parameter order of BackupRestoreScreen: state, navigate up, the two
    // card clicks, the two option confirmations and the result dismissal. invoke() runs it at
    // once, inside this composition.
    BackupRestoreScreenLambda37(
        state,
        remember(viewModel) { BackupRestoreScreenLambda30(viewModel, 0) },
        onBackupClick as () -> Unit,
        onRestoreClick as () -> Unit,
        remember(viewModel) { BackupRestoreScreenLambda27(viewModel, 2) },
        remember(viewModel) { BackupRestoreScreenLambda27(viewModel, 3) },
        remember(viewModel) { BackupRestoreScreenLambda30(viewModel, 1) },
    ).invoke()
}

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupRestoreScreen(
    state: BackupRestoreViewModel.State,
    onNavigateUp: () -> Unit,
    onBackupClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onBackupOptionsConfirmed: (Any?) -> Unit,
    onRestoreOptionsConfirmed: (Any?) -> Unit,
    onDismissResult: () -> Unit,
) {
    // A present result takes over the whole screen; the return skips the scaffold, the sheets and
    // the error dialog.
    val result = state.result
    if (result != null) {
        BackupRestoreScreenLambda47(result, state.showFeederLinkHint, state.showAccessHint, onDismissResult, 0).invoke()
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.backup_restore_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.common_back_action))
                    }
                },
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The list content is remembered on both click handlers, so it is rebuilt only when
            // one of them changes.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = remember(onBackupClick, onRestoreClick) {
                    BackupRestoreScreenLambda44(onBackupClick, onRestoreClick as () -> Boolean, 0)
                },
            )
            // A running backup or restore covers the cards until it is done.
            if (state.isBackingUp || state.isRestoring) {
                // Centred over the list while either flag is set; the cards stay drawn underneath.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    // The kind of preview picks the sheet: a BackupPreview opens the backup choices and a
    // RestorePreview the restore choices for a read file. Null means no sheet. Both sheets are
    // dismissed through onDismissResult.
    when (val info = state.backupInfo) {
        is BackupRepo.BackupPreview -> BackupOptionsSheet(info, onBackupOptionsConfirmed, onDismissResult)
        is BackupRepo.RestorePreview -> RestoreOptionsSheet(info, onRestoreOptionsConfirmed, onDismissResult)
        null -> Unit
    }

    // Drawn after the sheets, so it sits above everything else on this screen. Dismissing it uses
    // the same handler as dismissing a result.
    state.error?.let { error ->
        AlertDialog(
            onDismissRequest = onDismissResult,
            title = { Text(stringResource(R.string.backup_error_title)) },
            text = { Text(error.localizedMessage ?: error.toString()) },
            confirmButton = {
                TextButton(onClick = onDismissResult) { Text(stringResource(R.string.common_dismiss_action)) }
            },
        )
    }
}

/** The sections of a new backup: each one that has entries, all chosen at first. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BackupOptionsSheet(
    preview: BackupRepo.BackupPreview,
    onConfirm: (Any?) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A section with no entries is hidden and starts unchosen. For example, 3 watches and 0
    // feeders show only the watch switch, with it on. With 0 and 0, both start off and the confirm
    // button is disabled.
    val showWatches = preview.watchCount > 0
    val showFeeders = preview.feederCount > 0
    // Keyed on the preview, so a new preview resets both choices to their starting values.
    val includeWatches = remember(preview) { mutableStateOf(showWatches) }
    val includeFeeders = remember(preview) { mutableStateOf(showFeeders) }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Text(
            text = stringResource(R.string.backup_options_title),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        LazyColumn(
            content = remember(preview, showWatches, showFeeders) {
                BackupRestoreScreenExternalSyntheticLambda2(preview, showWatches, includeWatches, showFeeders, includeFeeders)
            } as LazyListScope.() -> Unit,
        )
        // Keyed on the state objects, which stay the same while their values change, so flipping a
        // switch doesn't create a new handler.
        val confirm = remember(onConfirm, includeWatches, includeFeeders) {
            BackupRestoreScreenExternalSyntheticLambda1(onConfirm as (Any) -> Any?, includeWatches, includeFeeders, 1)
        }
        // Confirming needs at least one section chosen, so a backup with no sections can't be
        // started.
        OptionsButtons(
            confirmLabel = stringResource(R.string.backup_create_action),
            enabled = includeWatches.value || includeFeeders.value,
            onConfirm = { confirm.invoke() },
            onDismiss = onDismiss,
        )
    }
}

/** The sections of a picked backup: each one that the backup holds, all chosen at first. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RestoreOptionsSheet(
    preview: BackupRepo.RestorePreview,
    onConfirm: (Any?) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Same rule as the backup sheet: a section the file doesn't hold starts unchosen. A file whose
    // preview counts 0 watches and 0 feeders leaves the restore button disabled.
    val restoreWatches = remember(preview) { mutableStateOf(preview.watchCount > 0) }
    val restoreFeeders = remember(preview) { mutableStateOf(preview.feederCount > 0) }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Text(
            text = stringResource(R.string.backup_restore_options_title),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // The first commit's restore list (its merged lambda, id 1): the summary, the version
        // notice and a switch for each section the backup holds.
        LazyColumn(content = ArScreenLambda26(preview, restoreWatches, restoreFeeders, 1) as LazyListScope.() -> Unit)
        // Holds the two choice states, like the backup sheet's handler, but is built with index 0
        // instead of 1.
        val confirm = remember(onConfirm, restoreWatches, restoreFeeders) {
            BackupRestoreScreenExternalSyntheticLambda1(onConfirm as (Any) -> Any?, restoreWatches, restoreFeeders, 0)
        }
        OptionsButtons(
            confirmLabel = stringResource(R.string.backup_restore_action),
            enabled = restoreWatches.value || restoreFeeders.value,
            onConfirm = { confirm.invoke() },
            onDismiss = onDismiss,
        )
    }
}

@Composable
private fun OptionsButtons(
    confirmLabel: String,
    enabled: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Cancel comes first, then confirm, both pushed to the end with 12 dp between them.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
    ) {
        // Cancel closes the sheet through the same dismiss handler the sheet's own outside-tap
        // uses.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel_action)) }
        Button(onClick = onConfirm, enabled = enabled) { Text(confirmLabel) }
    }
}

/** The card that starts a backup: [onBackup] picks the file to write. */
@Composable
fun BackupCard(onBackup: () -> Unit) {
    // The text, icon and action come from resources and are laid out by ActionCard.
    ActionCard(
        title = stringResource(R.string.backup_create_title),
        description = stringResource(R.string.backup_create_description),
        action = stringResource(R.string.backup_create_action),
        icon = { Icon(Icons.Outlined.SaveAlt, contentDescription = null) },
        onAction = onBackup,
    )
}

/** The card that starts a restore: [onRestore] picks the backup to read. */
@Composable
fun RestoreCard(onRestore: () -> Unit) {
    ActionCard(
        title = stringResource(R.string.backup_restore_card_title),
        description = stringResource(R.string.backup_restore_description),
        action = stringResource(R.string.backup_restore_action),
        icon = { Icon(Icons.Outlined.Restore, contentDescription = null) },
        onAction = onRestore,
    )
}

/**
 * Lays out one card: icon and title side by side, then the muted description, then the action
 * button aligned to the end.
 */
@Composable
private fun ActionCard(
    title: String,
    description: String,
    action: String,
    icon: @Composable () -> Unit,
    onAction: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                icon()
                Text(text = title, style = MaterialTheme.typography.titleMedium)
            }
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The button carries the card's only action. The card itself has no click handler.
            Button(onClick = onAction, modifier = Modifier.align(Alignment.End)) { Text(action) }
        }
    }
}

/**
 * What a finished backup or restore did, with the hints a restore of feeders gives
 * ([showFeederLinkHint], [showAccessHint]); [onDone] goes back to the cards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupResultScreen(
    result: BackupRestoreViewModel.Result,
    showFeederLinkHint: Boolean,
    showAccessHint: Boolean,
    onDone: () -> Unit,
) {
    // Captures the system back gesture while the result is shown, so back ends the result view
    // through onDone, just like the top bar's arrow, instead of leaving the screen.
    BackHandler(onBack = onDone)
    // The body is remembered on all four inputs and then called with the Scaffold's inner padding,
    // so it lays out below the top bar.
    val body = remember(result, showFeederLinkHint, showAccessHint, onDone) {
        BackupRestoreScreenLambda46(result, showFeederLinkHint, showAccessHint, onDone)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.backup_restore_title)) },
                navigationIcon = {
                    IconButton(onClick = onDone) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.common_back_action))
                    }
                },
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding -> body(padding) }
}
